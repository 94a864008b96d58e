package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The face check behind the face SDK: POST /face/verify (bucket, key) passes (Z5120) when object storage
 * holds a face image under that key, and fails (Z5128) when it holds none.
 */
final class FaceRoutes implements Routes {

    private final OssRoutes oss;

    FaceRoutes(OssRoutes oss) {
        this.oss = oss;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (exchange.match("POST", "/face/verify") == null) {
            return false;
        }
        String key = exchange.param("bucket") + "/" + exchange.param("key");
        byte[] image = oss.object(key);
        boolean found = image != null && image.length > 0;
        JsonObject reply = new JsonObject();
        reply.addProperty("retCodeSub", found ? "Z5120" : "Z5128");
        reply.addProperty("retMessageSub", found ? "face verified" : "no face image at " + key);
        LocalServer.log("face: " + key + " -> " + reply.get("retCodeSub").getAsString());
        exchange.json(200, reply);
        return true;
    }
}
