/*
 * Overlay that draws each stored TargetBean as a thick translucent line from its click point to
 * its end point, marked at the midpoint with a direction arrow. addTarget, removeTarget,
 * clearTargets and redraw change the list and only invalidate, so drawing happens in the next
 * onDraw pass. On that pass the window's visible frame is captured once and cached, and its left
 * and top are subtracted so screen coordinates land in this view's space. The arrow bitmap is then
 * rotated with calculateAngle and centred on the line by drawArrow.
 */
package app.autoclick.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralrivia.plugin.autoclick.bean.TargetBean;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.drawable.ColorPalette;
import app.drawable.DrawableCache;

public class TargetOverlayView extends FrameLayout {

    /**
     * Drawn in insertion order; duplicates are kept and drawn once per entry.
     */
    private List<TargetBean> targets = new ArrayList<>();

    private Bitmap arrowBitmap;

    private Paint linePaint;
    private Paint arrowPaint;

    private int bitmapHeight;
    private int bitmapWidth;
    private Rect visibleFrame;

    public TargetOverlayView(Context context) {
        this(context, null);
    }

    public TargetOverlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TargetOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap(context, attrs);
        setWillNotDraw(false); // 确保 onDraw 会被调用
    }

    private void drawArrow(Canvas canvas, int startX, int startY, int endX, int endY,
                           float width, float height) {

        // 1. 计算起点到终点的向量
        float dx = endX - startX;
        float dy = endY - startY;
        float totalLength = (float) Math.sqrt(dx * dx + dy * dy); // 总长度

        // 2. 避免长度过短时绘制异常
        if (totalLength <= width * 4) {
            // width is half the bitmap width, so a line no longer than two bitmap widths gets no
            // arrow; a 40 px bitmap needs a line longer than 80 px.
            return;
        }

        // 3. 计算中点的位置
        float midX = startX + dx / 2;
        float midY = startY + dy / 2;

        // 4. 图片半宽、半高相对线段长度的比例，用于计算偏移
        float scaleX = width / totalLength;
        float scaleY = height / totalLength;

        // 5. 计算箭头绘制的左上角坐标（中心位置为中点）
        float drawX = midX - scaleX * dx + scaleY * dy;
        float drawY = midY - scaleX * dy - scaleY * dx;

        // 6. 创建矩阵并设置变换
        Matrix matrix = new Matrix();
        // 先旋转
        matrix.postRotate(calculateAngle(startX, startY, endX, endY));
        // 再平移到目标位置
        matrix.postTranslate(drawX, drawY);

        // 7. 绘制旋转后的箭头
        canvas.drawBitmap(arrowBitmap, matrix, null);
    }

    /**
     * Draws two 20 px strokes from the midpoint back and outward, a chevron whose tip points
     * toward the end point; for the line from (0,0) to (100,0) the strokes run from (50,0) to
     * (30,-20) and to (30,20).
     */
    private void drawArrowHead(Canvas canvas, float startX, float startY, float endX, float endY, int arrowSize) {
        initArrowPaint();
        // 计算线条的方向向量
        float deltaX = endX - startX;
        float deltaY = endY - startY;

        try {
            // 计算方向向量的长度
            float length = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

            // 线条的中点
            float midX = startX + deltaX / 2;
            float midY = startY + deltaY / 2;

            // 标准化方向向量
            float directionX = deltaX / length;
            float directionY = deltaY / length;

            // 计算箭头的几个点
            float arrowX = midX - directionX * arrowSize;
            float arrowY = midY - directionY * arrowSize;

            float perpX1 = arrowX + directionY * arrowSize;  // 法线点1
            float perpY1 = arrowY - directionX * arrowSize;

            float perpX2 = arrowX - directionY * arrowSize;  // 法线点2
            float perpY2 = arrowY + directionX * arrowSize;

            // 创建Path并绘制箭头
            Path path = new Path();
            path.moveTo(midX, midY);  // 起点是中点
            path.lineTo(perpX1, perpY1);  // 第一个分支
            path.moveTo(midX, midY);
            path.lineTo(perpX2, perpY2);  // 第二个分支

            // 绘制箭头
            canvas.drawPath(path, arrowPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the line's direction in degrees clockwise from the positive x axis, with y growing
     * downward as Matrix rotation expects; from (0,0) to (100,-100) the ratio is 1, atan gives 45,
     * the first branch matches and the result is 315.
     */
    private float calculateAngle(int clickX, int clickY, int nextClickX, int nextClickY) {
        float tan = 0.0f;
        // Vertical lines would divide by zero here, so they skip this step and are settled by the
        // axis branches below.
        if (nextClickX != clickX && nextClickY != clickY) { // 使用夹角计算角度
            float dRatio = Math.abs((nextClickY - clickY) * 1.0f / (nextClickX - clickX));
            double atan = Math.atan(dRatio);
            tan = (float) (atan * 180 / Math.PI);
        }
        if (nextClickX > clickX && nextClickY < clickY) {
            // 第一象限
            tan = 360 - tan; // 转换为z轴旋转角度
        } else if (nextClickX > clickX && nextClickY > clickY) {
            //第四象限
        } else if (nextClickX < clickX && nextClickY > clickY) {
            // 第三象限
            tan = 180 - tan; // 转换为z轴旋转角度
        } else if (nextClickX < clickX && nextClickY < clickY) {
            // 第二象限
            tan = 180 + tan;
        } else if (nextClickX == clickX && nextClickY < clickY) {
            tan = 270;
        } else if (nextClickX == clickX && nextClickY > clickY) {
            tan = 90;
        } else if (nextClickX < clickX && nextClickY == clickY) {
            tan = 180;
        } else if (nextClickX > clickX && nextClickY == clickY) {
            tan = 0;
        }
        // If both points coincide no branch matches, and 0 is returned.
        return tan;
    }

    private void loadBitmap(Context context, AttributeSet attrs) {

        // The size is read once here; drawArrow is given half of each dimension.
        arrowBitmap = DrawableCache.getInstance().getSwipeArrowBitmap();
        bitmapHeight = arrowBitmap.getHeight();
        bitmapWidth = arrowBitmap.getWidth();
    }

    private void initLinePaint() {
        if (linePaint == null) {
            linePaint = new Paint();

            linePaint.setColor(0x7f000000);

            // Lines are drawn 40 px wide regardless of screen density.
            linePaint.setStrokeWidth(40f);

            linePaint.setTextSize(25);

            linePaint.setAntiAlias(true);  // 抗锯齿
        }
    }

    private void initArrowPaint() {
        if (arrowPaint == null) {
            arrowPaint = new Paint();

            arrowPaint.setColor(ColorPalette.COLOR_BLUE);

            arrowPaint.setTextSize(10);

            arrowPaint.setStrokeWidth(4);

            // Stroke style is needed for the two-segment arrow path to show as lines.
            arrowPaint.setStyle(Paint.Style.STROKE);

            arrowPaint.setAntiAlias(true);  // 抗锯齿
        }
    }

    public void addTarget(TargetBean targetBean) {
        targets.add(targetBean);
        refresh();
    }

    public void clearTargets() {
        targets.clear();
        refresh();
    }

    public void redraw() {
        refresh();
    }

    public void removeTarget(TargetBean bean) {
        // Removes the first element equal to bean, if there is one; otherwise only a redraw is
        // requested.
        targets.remove(bean);
        refresh();
    }

    private void refresh() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Must run before the loop so the offset applied to every target is known.
            updateVisibleFrame();
            initLinePaint(); // 初始化线条画笔
            for (TargetBean target : targets) {
                int startX = target.getClickX();
                int startY = target.getClickY();
                int endX = target.getEndX();
                int endY = target.getEndY();

                if (visibleFrame == null) {
                    canvas.drawLine(startX, startY, endX, endY, linePaint);
                    drawArrowHead(canvas, startX, startY, endX, endY, 20);
                } else {
                    // Shift from screen coordinates into the view: a click at y 500 with a visible
                    // top of 60 is drawn at y 440.
                    int visibleStartX  = startX - visibleFrame.left;
                    int visibleStartY = startY- visibleFrame.top;
                    int visibleEndX = endX - visibleFrame.left;
                    int visibleEndY = endY - visibleFrame.top;
                    canvas.drawLine(visibleStartX, visibleStartY, visibleEndX, visibleEndY, linePaint);
                    drawArrow(canvas, visibleStartX, visibleStartY, visibleEndX, visibleEndY, (bitmapWidth * 1.0f) / 2, (bitmapHeight * 1.0f) / 2);
                }

            }
        } catch (Exception e) {
            // An exception stops drawing the remaining targets for this pass, but it is only
            // printed.
            e.printStackTrace();
        }
    }

    private void updateVisibleFrame() {
        // Only the first call measures the frame, and every later draw reuses that rectangle.
        if (visibleFrame == null) {
            visibleFrame = new Rect();
            getWindowVisibleDisplayFrame(visibleFrame);
        }
    }
}
