/*
 * Backend stand-in: the app's configuration and version check.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

class SystemMethods {
    private final Backend backend;

    SystemMethods(Backend backend) {
        this.backend = backend;
        backend.files.put("ad.png", png(new Color(0x2BB7C4)));
        backend.methods.put("GetConfig", this::getConfig);
        backend.methods.put("SystemVersion", this::systemVersion);
    }

    /** The config values, the ad with its image served here, the push tags of the user's classes. */
    private Object getConfig(JSONObject params) {
        JSONObject config = (JSONObject) backend.data.getJSONObject("config").clone();
        JSONObject ad = (JSONObject) backend.data.getJSONObject("ad").clone();
        ad.put("ad_image", backend.host() + ad.getString("ad_image"));
        ad.put("ad_url", backend.host() + ad.getString("ad_url"));
        config.put("ad", ad);
        JSONArray tags = new JSONArray();
        String userId = params.getString("UserId");
        if (userId != null && !userId.isEmpty()) {
            for (Object c : backend.classesOf(userId)) {
                JSONObject tag = new JSONObject();
                tag.put("pushTag", ((JSONObject) c).getString("pushTag"));
                tags.add(tag);
            }
        }
        config.put("classTaglist", tags);
        return config;
    }

    /** The latest version's notes, with a download only when the app's Version is older. */
    private Object systemVersion(JSONObject params) {
        JSONObject latest = backend.data.getJSONObject("version");
        JSONObject answer = new JSONObject();
        answer.put("versionNum", latest.getString("versionNum"));
        answer.put("versionContent", latest.getString("versionContent"));
        boolean older = compare(params.getString("Version"), latest.getString("versionNum")) < 0;
        answer.put("downloadUrl", older ? backend.host() + "/files/" + latest.getString("file") : "");
        return answer;
    }

    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** A plain one-colour picture. */
    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
