package server;

/**
 * HTTP status codes the Worker answers with
 */
interface HttpConstants {
	public static final int HTTP_OK = 200;

	public static final int HTTP_MOVED_TEMP = 302;

	public static final int HTTP_BAD_REQUEST = 400;

	public static final int HTTP_FORBIDDEN = 403;

	public static final int HTTP_NOT_FOUND = 404;

	public static final int HTTP_BAD_METHOD = 405;
}
