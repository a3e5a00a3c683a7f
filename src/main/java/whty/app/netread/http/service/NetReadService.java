package whty.app.netread.http.service;

/**
 * Net-read service (base URL http://netread.example:18500/ez/api/mobile/). HttpApi creates it,
 * but the app calls no endpoint of it.
 */
public interface NetReadService {
}
