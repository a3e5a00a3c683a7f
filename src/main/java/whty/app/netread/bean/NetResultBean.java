package whty.app.netread.bean;

/**
 * Wrapper of the report-center answers: {"retCode":"000000","msg":"...","result":...}. Success is
 * retCode "000000".
 */
public class NetResultBean<T> {
    private String retCode;
    private String msg;
    private T result;

    public String getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
