/*
 * Parses a task message answer: tasks holds a TasksBean, whose zgItems lists one ZgItemsBean per
 * pending item task, each with its counters and role flags. All of it is read through getters
 * after parsing, and any key the answer omits leaves null, 0 or false.
 */
package whty.app.netread.entity;

import java.util.List;

/**
 * 任务消息列表，返回值无 NetResultBean 包装
 */
public class MessageBean {
    private TasksBean tasks;

    public TasksBean getTasks() {
        return tasks;
    }

    public static class TasksBean {
        /**
         * Null, not empty, when the answer has no zgItems key, so code iterating it must check for
         * null first.
         */
        private List<ZgItemsBean> zgItems;

        public List<ZgItemsBean> getZgItems() {
            return zgItems;
        }

        /**
         * 一条待处理的小题任务。source 1 为网阅，2 为常态测练
         */
        public static class ZgItemsBean {
            private String id;
            /**
             * examId and subjectId are ints while id is a String, mirroring the JSON; a
             * non-numeric value there makes parsing fail.
             */
            private int examId;
            private String examName;
            private int subjectId;
            private int source;
            private boolean yuejuanmember;
            private int reviewTotal;
            private int complete;
            /**
             * The three leader flags are independent; any mix of them may be true, and each is
             * false when absent.
             */
            private boolean itemGroupLeader;
            private boolean smallGroupLeader;
            /**
             * The lowercase "l" is part of the JSON key, so the field name has to stay exactly as
             * it is.
             */
            private boolean subjectGroupleader;
            private int problemTotal;
            private int arbitrationTotal;

            public String getId() {
                return id;
            }

            public int getExamId() {
                return examId;
            }

            public String getExamName() {
                return examName;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public int getSource() {
                return source;
            }

            public boolean isYuejuanmember() {
                return yuejuanmember;
            }

            public int getReviewTotal() {
                return reviewTotal;
            }

            public int getComplete() {
                return complete;
            }

            public boolean isItemGroupLeader() {
                return itemGroupLeader;
            }

            public boolean isSmallGroupLeader() {
                return smallGroupLeader;
            }

            public boolean isSubjectGroupleader() {
                return subjectGroupleader;
            }

            public int getProblemTotal() {
                return problemTotal;
            }

            public int getArbitrationTotal() {
                return arbitrationTotal;
            }
        }
    }
}
