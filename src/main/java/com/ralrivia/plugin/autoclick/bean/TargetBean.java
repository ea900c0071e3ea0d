/*
 * Holds one tap or swipe target and carries it across processes through Parcel: its click type,
 * position and size, timing and random offset. The getters for delay, press time, click count,
 * intervals, swipe durations and offset clamp the stored value in place before returning it. So
 * the setters accept any value, and the correction happens on read. Click and end coordinates are
 * derived from a stored location plus half the size. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.ralrivia.plugin.autoclick.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 对象传输
 */
public class TargetBean implements Parcelable {

    /**
     * Floor shared by getDelayMillis and getPressTime: a value at or below 20 is stored back as
     * 20.
     */
    private final int SMALLEST_DELAY = 20;
    private final int SMALLEST_INTERVAL = 100;
    private static final long SMALLEST_SWIPE_DURATION = 300L;
    // 随机偏差
    private final int SMALLEST_RANDOM_OFFSET = 5;
    /**
     * Ceiling for getRandomOffset; together with the floor of 5 it keeps the offset within 5..50.
     */
    private final int MAX_RANDOM_OFFSET = 50;

    /**
     * 点击的类型
     * 0 正常点击，2 滑动，3 点击两下
     */
    public static final int CLICK_TYPE_NORMAL = 0;
    public static final int CLICK_TYPE_SWIPE = 2;
    public static final int CLICK_TYPE_DOUBLE = 3;

    private int mId;
    /**
     * 点击类型
     */
    private int mClickType;
    private int mSize;
    private int[] mLocation;

    /**
     * 延迟多久后执行，单位：毫秒
     */
    private long mDelayMillis = 20;
    /**
     * 点击双击的延迟时间
     */
    private long mDelayTwoMillis = 70;

    /**
     * 按下的时间
     */
    private long mPressTime = 20;

    /**
     * 点击次数
     */
    private int mClickTimes = 1;

    private long mClickInterval = 100;
    private long mClickTwoInterval = 150;

    /**
     * 按钮随机偏差
     */
    private int mRandomOffset = 5;
    /**
     * 滑动的结束位置
     */
    private int[] mSwipeEndLocation;
    /**
     * 滑动的最小时长
     */
    private long mMinSwipeDuration = SMALLEST_SWIPE_DURATION;
    /**
     * 滑动的最大时长
     */
    private long mMaxSwipeDuration = 500L;


    /**
     * Raises any interval at or below 100 to 100 and stores it, so 40 becomes 100 while 250 is
     * kept.
     */
    public long getClickInterval() {
        if (mClickInterval <= SMALLEST_INTERVAL) {
            mClickInterval = SMALLEST_INTERVAL;
        }
        return mClickInterval;
    }

    /**
     * A zero or negative count is stored back as 1, so callers always get at least 1.
     */
    public int getClickTimes() {
        if (mClickTimes <= 1) {
            mClickTimes = 1;
        }
        return mClickTimes;
    }

    public long getClickTwoInterval() {
        return mClickTwoInterval;
    }

    public int getClickType() {
        return mClickType;
    }

    /**
     * Center of the target is the location x plus half the size, so location {100, 200} with size
     * 40 gives 120. mLocation must be set before this is called.
     */
    public int getClickX() {
        return mLocation[0] + mSize / 2;
    }

    public int getClickY() {
        return mLocation[1] + mSize / 2;
    }

    public long getDelayMillis() {
        if (mDelayMillis <= SMALLEST_DELAY) {
            mDelayMillis = SMALLEST_DELAY;
        }
        return mDelayMillis;
    }

    public long getDelayTwoMillis() {
        return mDelayTwoMillis;
    }

    /**
     * 获取滑动的结束点
     */
    public int[] getEndLocation() {
        return mSwipeEndLocation;
    }

    /**
     * With no end location set this returns 0 instead of failing. Otherwise the end point is
     * offset by half the size, the same way as the start.
     */
    public int getEndX() {
        if (mSwipeEndLocation == null) {
            return 0;
        }
        return mSwipeEndLocation[0] + mSize / 2;
    }

    public int getEndY() {
        if (mSwipeEndLocation == null) {
            return 0;
        }
        return mSwipeEndLocation[1] + mSize / 2;
    }

    public int getId() {
        return mId;
    }

    public int[] getLocation() {
        return mLocation;
    }

    /**
     * Unlike the minimum, a value at or below 300 is replaced by 500 rather than by the floor, so
     * 200 becomes 500.
     */
    public long getMaxSwipeDuration() {
        if (mMaxSwipeDuration <= SMALLEST_SWIPE_DURATION) {
            mMaxSwipeDuration = 500L;
        }
        return mMaxSwipeDuration;
    }

    /**
     * A value at or below 300 becomes 300, so the stored minimum never drops below the constant.
     */
    public long getMinSwipeDuration() {
        if (mMinSwipeDuration <= SMALLEST_SWIPE_DURATION) {
            mMinSwipeDuration = SMALLEST_SWIPE_DURATION;
        }
        return mMinSwipeDuration;
    }

    public long getPressTime() {
        if (mPressTime <= SMALLEST_DELAY) {
            mPressTime = SMALLEST_DELAY;
        }
        return mPressTime;
    }

    /**
     * Clamps the offset into 5..50 and stores the result: 3 becomes 5, 80 becomes 50, and 20
     * stays.
     */
    public int getRandomOffset() {
        if (mRandomOffset <= SMALLEST_RANDOM_OFFSET) {
            mRandomOffset = SMALLEST_RANDOM_OFFSET;
        }
        if (mRandomOffset >= MAX_RANDOM_OFFSET) {
            mRandomOffset = MAX_RANDOM_OFFSET;
        }
        return mRandomOffset;
    }

    public int getSize() {
        return mSize;
    }

    /**
     * Only type 2 counts as a swipe; the normal and double-click types both return false.
     */
    public boolean isSwipe() {
        return mClickType == CLICK_TYPE_SWIPE;
    }

    /**
     * Lowers the id in place by the given amount, so id 5 minus 2 gives 3.
     */
    public void minusId(int value) {
        mId -= value;
    }

    public void setClickInterval(long clickInterval) {
        mClickInterval = clickInterval;
    }

    public void setClickTimes(int clickTimes) {
        mClickTimes = clickTimes;
    }

    public void setClickTwoInterval(long clickTwoInterval) {
        mClickTwoInterval = clickTwoInterval;
    }

    public void setClickType(int clickType) {
        mClickType = clickType;
    }

    public void setDelayMillis(long delayMillis) {
        mDelayMillis = delayMillis;
    }

    public void setDelayTwoMillis(long delayTwoMillis) {
        mDelayTwoMillis = delayTwoMillis;
    }

    /**
     * 设置滑动结束点
     */
    public void setEndLocation(int[] endLocation) {
        mSwipeEndLocation = endLocation;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setLocation(int[] location) {
        mLocation = location;
    }

    public void setMaxSwipeDuration(long maxSwipeDuration) {
        mMaxSwipeDuration = maxSwipeDuration;
    }

    public void setMinSwipeDuration(long minSwipeDuration) {
        this.mMinSwipeDuration = minSwipeDuration;
    }

    public void setPressTime(long pressTime) {
        mPressTime = pressTime;
    }

    public void setRandomOffset(int randomOffset) {
        mRandomOffset = randomOffset;
    }

    public void setSize(int size) {
        mSize = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mClickType);
        dest.writeInt(mSize);
        dest.writeIntArray(mLocation);
        dest.writeLong(mDelayMillis);
        dest.writeLong(mDelayTwoMillis);
        dest.writeLong(mPressTime);
        dest.writeInt(mClickTimes);
        dest.writeLong(mClickInterval);
        dest.writeLong(mClickTwoInterval);
        dest.writeInt(mRandomOffset);
        dest.writeIntArray(mSwipeEndLocation);
        dest.writeLong(mMinSwipeDuration);
        dest.writeLong(mMaxSwipeDuration);
    }

    public TargetBean() {
    }

    public TargetBean(Parcel in) {
        mId = in.readInt();
        mClickType = in.readInt();
        mSize = in.readInt();
        mLocation = in.createIntArray();
        mDelayMillis = in.readLong();
        mDelayTwoMillis = in.readLong();
        mPressTime = in.readLong();
        mClickTimes = in.readInt();
        mClickInterval = in.readLong();
        mClickTwoInterval = in.readLong();
        mRandomOffset = in.readInt();
        mSwipeEndLocation = in.createIntArray();
        mMinSwipeDuration = in.readLong();
        mMaxSwipeDuration = in.readLong();
    }

    /**
     * Lets Parcelable readers rebuild targets through the Parcel constructor, and allocates typed
     * arrays for them.
     */
    public static final Creator<TargetBean> CREATOR = new Creator<TargetBean>() {
        @Override
        public TargetBean createFromParcel(Parcel source) {
            return new TargetBean(source);
        }

        @Override
        public TargetBean[] newArray(int size) {
            return new TargetBean[size];
        }
    };

}
