package localserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;

/** OSS-style object storage: PUT /{bucket}/{key} keeps the object when its Content-MD5 matches. */
final class OssRoutes implements Routes {

    private final Map<String, byte[]> objects = new HashMap<>();

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String[] put = exchange.match("PUT", "/([^/]+)/(.+)");
        if (put == null) {
            return false;
        }
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
        byte[] md5 = md5(exchange.body);
        String expected = exchange.header("Content-MD5");
        if (expected != null && !expected.equals(Base64.getEncoder().encodeToString(md5))) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>InvalidDigest</Code>"
                    + "<Message>The Content-MD5 you specified was invalid.</Message>"
                    + "<RequestId>" + requestId + "</RequestId><HostId>" + exchange.host + "</HostId></Error>";
            exchange.send(400, "application/xml", xml.getBytes(StandardCharsets.UTF_8), "x-oss-request-id", requestId);
            return true;
        }
        // Any bucket name is accepted here and the object is kept under it, whereas real OSS
        // answers 404 NoSuchBucket when the bucket does not exist.
        objects.put(put[0] + "/" + put[1], exchange.body);
        LocalServer.log("oss: stored " + put[0] + "/" + put[1] + " (" + exchange.body.length + " bytes)");
        String etag = "\"" + HexFormat.of().withUpperCase().formatHex(md5) + "\"";
        exchange.send(200, "application/xml", new byte[0], "x-oss-request-id", requestId, "ETag", etag);
        return true;
    }

    /** The object stored as bucket/key, or null. */
    byte[] object(String bucketAndKey) {
        return objects.get(bucketAndKey);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
