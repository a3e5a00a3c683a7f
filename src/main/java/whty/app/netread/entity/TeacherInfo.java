/*
 * Holds a teacher's teaching info nested three deep: each teaching has a school open date and
 * roles, and each role lists TeachSubject entries with class code, class, grade and subject names.
 * TeachSubject and Clazz also carry a selected flag and setters, so parsed or built objects can
 * serve directly as choosable options.
 */
package whty.app.netread.entity;

import java.util.List;

/**
 * 教师的任教信息：学校开学日期和每个角色所教的班级、科目
 */
public class TeacherInfo {
    private List<Teaching> teachings;

    public List<Teaching> getTeachings() {
        return teachings;
    }

    public static class Teaching {
        /**
         * Kept as the raw String from the answer; nothing here parses it into a date.
         */
        private String schoolOpenDate;
        private List<RolesBean> roles;

        public String getSchoolOpenDate() {
            return schoolOpenDate;
        }

        public List<RolesBean> getRoles() {
            return roles;
        }

        public static class RolesBean {
            /**
             * Any level (teachings, roles, teachSubject) is null when its key is absent, so
             * walking the tree needs a null check at each step.
             */
            private List<TeachSubject> teachSubject;

            public List<TeachSubject> getTeachSubject() {
                return teachSubject;
            }
        }

        public static class TeachSubject {
            private String classCode;
            private String className;
            private String subjectName;
            private String gradeName;
            /**
             * false after parsing unless the JSON carries it.
             */
            private boolean selected;

            public String getClassCode() {
                return classCode;
            }

            /**
             * classCode and subjectName can be rewritten after parsing, unlike className and
             * gradeName.
             */
            public void setClassCode(String classCode) {
                this.classCode = classCode;
            }

            public String getClassName() {
                return className;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getGradeName() {
                return gradeName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * No field of TeacherInfo holds a Clazz, and every field of it has a setter, so it can be
         * filled entirely in code.
         */
        public static class Clazz {
            private String code;
            private String name;
            private boolean selected;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
