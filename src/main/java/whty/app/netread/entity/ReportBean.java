/*
 * Holds one page of report-center exams: query carries totalPage for paging, and exams lists the
 * entries, each with an id, a name, a numeric source and two URLs.
 */
package whty.app.netread.entity;

import java.util.List;

/**
 * 报告中心的考试列表（分页）
 */
public class ReportBean {
    private QueryBean query;
    private List<ExamsBean> exams;

    public QueryBean getQuery() {
        return query;
    }

    public List<ExamsBean> getExams() {
        return exams;
    }

    public static class QueryBean {
        /**
         * 0 when the answer omits it, the same value as an answer with no pages.
         */
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }
    }

    /**
     * source 2 为常态测练
     */
    public static class ExamsBean {
        private String id;
        private String examName;
        private int source;
        /**
         * Both URLs are plain Strings taken as sent, and either can be null when absent.
         */
        private String achievementUrl;
        private String reportUrl;

        public String getId() {
            return id;
        }

        public String getExamName() {
            return examName;
        }

        public int getSource() {
            return source;
        }

        public String getAchievementUrl() {
            return achievementUrl;
        }

        public String getReportUrl() {
            return reportUrl;
        }
    }
}
