/*
 * Wraps the subjectsprogress list, whose field name must equal the JSON key. A missing key leaves
 * it null.
 */
package whty.app.netread.bean.result;

import java.util.List;

import whty.app.netread.bean.SubjectProgressBean;

public class SubjectProgressResult {
    private List<SubjectProgressBean> subjectsprogress;

    public List<SubjectProgressBean> getSubjectsprogress() {
        return subjectsprogress;
    }
}
