package whty.app.netread.base;

import java.io.Serializable;

/**
 * Base of the Gson entities. It holds no fields, so nothing of it appears in the JSON.
 */
public class BaseEntity implements Serializable {
}
