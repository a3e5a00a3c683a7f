/*
 * Models the reply of the task message call: a single TasksBean under tasks, which names the task
 * and lists its items as ZgItemsBean entries. Each item in turn carries its own markers and
 * progress counters, so a reader walks tasks, then zgItems, then each item's fields.
 */
package whty.app.netread.bean.progress;

import java.util.List;

/**
 * 任务消息时接口返回值
 */

public class TaskBean {

    /**
     * tasks : {"name":"测试任务","zgItems":[{"markers":[{"itemId":"b4ca5ef8-3ac9-4a12-aaef-e4ab8605191f_60BF258A0CB1426F8467C45E8DE0487C","markerId":"audit_快速模拟","role":"0"}],"arbitrationComplete":0,"yuejuan":true,"arbitrationProduces":2,"problemScore":true,"complete":70,"reviewTotal":34},{"markers":[{"itemId":"b4ca5ef8-3ac9-4a12-aaef-e4ab8605191f_2ae4598e-ab6a-4854-a0d9-686b369abe92","markerId":"audit_快速模拟","role":"0"}],"arbitrationComplete":0,"yuejuan":true,"arbitrationProduces":0,"problemScore":true,"complete":100,"reviewTotal":54}]}
     */


    private TasksBean tasks;

    public TasksBean getTasks() {
        return tasks;
    }

    public void setTasks(TasksBean tasks) {
        this.tasks = tasks;
    }

    /**
     * Static nested, so it can be created without an enclosing TaskBean instance.
     */
    public static class TasksBean {
        /**
         * name : 测试任务
         * id
         * subjectGroupleader:大组长
         * zgItems : [{"markers":[{"itemId":"b4ca5ef8-3ac9-4a12-aaef-e4ab8605191f_60BF258A0CB1426F8467C45E8DE0487C","markerId":"audit_快速模拟","role":"0"}],"arbitrationComplete":0,"yuejuan":true,"arbitrationProduces":2,"problemScore":true,"complete":70,"reviewTotal":34},{"markers":[{"itemId":"b4ca5ef8-3ac9-4a12-aaef-e4ab8605191f_2ae4598e-ab6a-4854-a0d9-686b369abe92","markerId":"audit_快速模拟","role":"0"}],"arbitrationComplete":0,"yuejuan":true,"arbitrationProduces":0,"problemScore":true,"complete":100,"reviewTotal":54}]
         */

        private String name;//任务名称

        /**
         * The sample above has no id or icon key, so these stay null when a reply omits them.
         */
        private String id;//任务id

        /**
         * Reads false when the reply omits it.
         */
        private boolean subjectGroupleader;//大组长

        /**
         * Entries in the sample also carry yuejuan and problemScore, which ZgItemsBean declares no
         * fields for.
         */
        private List<ZgItemsBean> zgItems;//小题列表

        private String icon;//图标URL

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSubjectGroupleader() {
            return subjectGroupleader;
        }

        public void setSubjectGroupleader(boolean subjectGroupleader) {
            this.subjectGroupleader = subjectGroupleader;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show here; it is
         * null until set.
         */
        public List<ZgItemsBean> getZgItems() {
            return zgItems;
        }

        public void setZgItems(List<ZgItemsBean> zgItems) {
            this.zgItems = zgItems;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
