package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

/** The news feed (api.coindog.com): the seeded articles, newest first, and a plain thumbnail for each. */
final class NewsRoutes implements Routes {

    private final List<JsonObject> articles;

    NewsRoutes(JsonObject seed) {
        articles = StreamSupport.stream(seed.getAsJsonArray("news").spliterator(), false)
                .map(JsonElement::getAsJsonObject)
                .sorted(Comparator.comparing((JsonObject a) -> a.get("published_at").getAsString()).reversed())
                .collect(Collectors.toList());
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (exchange.match("GET", "/topic/list") != null) {
            JsonArray list = new JsonArray();
            articles.forEach(list::add);
            exchange.json(200, list);
            return true;
        }
        String[] thumbnail = exchange.match("GET", "/thumbnail/(\\d+)\\.png");
        if (thumbnail != null) {
            // One solid colour per article id.
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[160 * 120];
            Arrays.fill(pixels, Color.HSBtoRGB(Integer.parseInt(thumbnail[0]) * 0.17f % 1, 0.5f, 0.8f));
            image.setRGB(0, 0, 160, 120, pixels, 0, 160);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.send(200, "image/png", png.toByteArray());
            return true;
        }
        return false;
    }
}
