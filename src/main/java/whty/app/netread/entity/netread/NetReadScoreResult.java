package whty.app.netread.entity.netread;

/**
 * Result of the score and problem-paper submits; only the wrapper's retCode is read.
 */
public class NetReadScoreResult {
}
