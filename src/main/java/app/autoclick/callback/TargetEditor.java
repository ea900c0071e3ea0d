/*
 * Contract for an object that holds TargetBean entries, which callers can add, remove, enable or
 * disable and list, plus editable and visible switches.
 */
package app.autoclick.callback;

import com.ralrivia.plugin.autoclick.bean.TargetBean;

import java.util.List;

public interface TargetEditor {

    void setEditable(boolean editable);

    void setVisible(boolean visible);

    void addTarget(TargetBean targetBean);

    void setTargetEnabled(boolean enabled, TargetBean targetBean);

    List<TargetBean> getTargets();

    void removeTarget(TargetBean targetBean);

}
