/*
 * Backend stand-in: the profile with its picture upload, the user's readings, messages,
 * password, feedback and logout.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class MineMethods {
    /** The profile fields that UserDetailEdit sends, as UserDetail answers them. */
    private static final String[] PROFILE = {"UserNickName", "UserImage", "UserSex", "UserSchool", "UserBirthday", "UserIntroduce"};
    private final Backend backend;

    MineMethods(Backend backend) {
        this.backend = backend;
        backend.methods.put("UserDetail", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            JSONObject info = new JSONObject(true);
            for (String key : PROFILE) {
                String field = "u" + key.substring(1);
                info.put(field, user.getString(field) == null ? "" : user.getString(field));
            }
            String image = info.getString("userImage");
            info.put("userImage", image.startsWith("/") ? backend.host() + image : image);
            String birthday = info.getString("userBirthday");
            info.put("userAge", birthday.isEmpty() ? "" : String.valueOf(Period.between(
                    new Date(Long.parseLong(birthday) * 1000).toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getYears()));
            JSONObject answer = new JSONObject();
            answer.put("info", info);
            return answer;
        });
        backend.methods.put("UserDetailEdit", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            for (String key : PROFILE) {
                String value = params.getString(key);
                if (value != null && !value.isEmpty()) {
                    user.put("u" + key.substring(1), value);
                }
            }
            return null;
        });
        backend.methods.put("UserReadingRoleList", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            JSONArray mine = new JSONArray();
            for (Object o : backend.data.getJSONArray("readingResults")) {
                JSONObject result = (JSONObject) o;
                if (result.getString("userId").equals(user.getString("userId"))) {
                    JSONObject reading = Backend.find(backend.data.getJSONArray("readings"), "readingId", result.getString("readingId"), "没有这篇朗读");
                    JSONObject row = new JSONObject(true);
                    row.put("ReadingId", reading.getString("readingId"));
                    row.put("ListId", result.getString("readId"));
                    row.put("score", result.getString("score"));
                    row.put("readTime", result.getString("audioTime"));
                    row.put("readingName", reading.getString("readingName"));
                    row.put("readNum", reading.getString("readNumber"));
                    row.put("commitTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(result.getLongValue("commitTime") * 1000)));
                    row.put("coverImage", backend.host() + "/files/cover.png");
                    row.put("roleNumber", String.valueOf(reading.getJSONArray("roles").size()));
                    mine.add(0, row);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", Backend.page(mine, params.getString("Page")));
            return answer;
        });
        backend.methods.put("UserMessageList", params -> {
            JSONObject answer = new JSONObject();
            answer.put("list", Backend.page(backend.user(params.getString("Uid")).getJSONArray("messages"), params.getString("page")));
            return answer;
        });
        backend.methods.put("UserMessageInfo", params -> {
            for (Object user : backend.data.getJSONArray("users")) {
                for (Object o : ((JSONObject) user).getJSONArray("messages")) {
                    JSONObject message = (JSONObject) o;
                    if (message.getString("id").equals(params.getString("Id"))) {
                        message.put("isRead", "1");
                        return message;
                    }
                }
            }
            throw new Backend.Refusal("没有这条消息");
        });
        backend.methods.put("MessageRedCount", params -> {
            int unread = 0;
            for (Object message : backend.user(params.getString("user_id")).getJSONArray("messages")) {
                unread += "0".equals(((JSONObject) message).getString("isRead")) ? 1 : 0;
            }
            JSONObject answer = new JSONObject();
            answer.put("notRedCount", String.valueOf(unread));
            return answer;
        });
        backend.methods.put("UserModifyPassword", params -> {
            JSONObject user = backend.user(params.getString("UserId"));
            if (!user.getString("password").equals(params.getString("OldPassword"))) {
                throw new Backend.Refusal("原密码错误");
            }
            user.put("password", params.getString("Password"));
            return null;
        });
        backend.methods.put("UserFeedback", params -> {
            JSONObject feedback = new JSONObject(true);
            feedback.put("userId", backend.user(params.getString("UserId")).getString("userId"));
            feedback.put("content", params.getString("Content"));
            backend.data.getJSONArray("feedback").add(feedback);
            return null;
        });
        backend.methods.put("UserLogout", params -> {
            backend.user(params.getString("UserId")).remove("pushToken");
            return null;
        });
    }

    /** The picture upload (multipart): kept and served; its addresses answered AES-encrypted. */
    byte[] upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = Backend.read(exchange.getRequestBody());
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), indexOf(body, boundary, 0)) + 4;
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), start);
        String name = "upload-" + backend.files.size() + ".png";
        synchronized (backend) {
            backend.files.put(name, java.util.Arrays.copyOfRange(body, start, end));
        }
        JSONObject picture = new JSONObject(true);
        picture.put("url", "/files/" + name);
        picture.put("thumbnail_url", backend.host() + "/files/" + name);
        picture.put("full_url", backend.host() + "/files/" + name);
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray().fluentAdd(picture));
        JSONObject reply = new JSONObject(true);
        reply.put("result", "1");
        reply.put("msg", "");
        reply.put("data", encrypt(data.toJSONString()).replace("+", "[/]"));
        return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /** AES/CBC/PKCS5 with the key and IV of the app's AesUtil, in Base64. */
    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("EduReadUpload#16".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("EduReadUploadIv1".getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
