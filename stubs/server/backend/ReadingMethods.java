/*
 * Backend stand-in: role readings, their results and result pages, and a task's ranking.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

class ReadingMethods {
    private final Backend backend;

    ReadingMethods(Backend backend) {
        this.backend = backend;
        backend.data.put("readingResults", new JSONArray());
        backend.files.put("cover.png", SystemMethods.png(new Color(0xFFB74D)));
        backend.methods.put("ReadingList", params -> {
            JSONArray page = new JSONArray();
            for (Object o : Backend.page(backend.data.getJSONArray("readings"), params.getString("page"))) {
                JSONObject reading = (JSONObject) ((JSONObject) o).clone();
                reading.put("roleNumber", String.valueOf(reading.getJSONArray("roles").size()));
                reading.put("readingCoverImage", backend.host() + "/files/cover.png");
                reading.remove("roles");
                page.add(reading);
            }
            JSONObject answer = new JSONObject();
            answer.put("readingList", page);
            return answer;
        });
        backend.methods.put("ReadingRole", params -> {
            JSONArray roles = new JSONArray();
            for (Object o : reading(params.getString("ReadingId")).getJSONArray("roles")) {
                JSONObject role = (JSONObject) ((JSONObject) o).clone();
                role.put("readingContentCS", role.getString("readingContent"));
                roles.add(role);
            }
            JSONObject answer = new JSONObject();
            answer.put("list", roles);
            return answer;
        });
        backend.methods.put("UserTaskAudioConversion", this::joinAudio);
        backend.methods.put("ReadingRoleCommit", this::commit);
        backend.methods.put("Rolereading", params -> {
            String id = result(params.getString("Id")).getString("readId");
            JSONObject answer = new JSONObject();
            answer.put("url", backend.baseUrl() + "RoleResult?id=" + id);
            answer.put("shareUrl", backend.baseUrl() + "RoleResult?id=" + id + "&share=1");
            return answer;
        });
        backend.pages.put("RoleResult", query -> {
            JSONObject result = result(query.get("id"));
            StringBuilder body = new StringBuilder("<p>总分 " + result.getString("score") + "</p><table>");
            for (Object role : JSON.parseArray(result.getString("resultJson"))) {
                JSONObject r = JSON.parseObject((String) role);
                body.append("<tr><td>").append(r.getString("roleName")).append("</td><td>").append(r.getString("score")).append("</td></tr>");
            }
            body.append("</table><audio src=\"").append(result.getString("url")).append("\" controls></audio>");
            return Backend.html(reading(result.getString("readingId")).getString("readingName"), body.toString());
        });
        backend.methods.put("UserTaskRanking", this::ranking);
    }

    private JSONObject reading(String id) {
        return Backend.find(backend.data.getJSONArray("readings"), "readingId", id, "没有这篇朗读");
    }

    private JSONObject result(String id) {
        return Backend.find(backend.data.getJSONArray("readingResults"), "readId", id, "没有这个朗读结果");
    }

    /** The WAV recordings at the sent addresses joined into one served file, with its seconds. */
    private Object joinAudio(JSONObject params) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int rate = 16000;
        for (String url : JSON.parseArray(params.getString("audioJson"), String.class)) {
            try (InputStream in = new URL(url).openStream()) {
                byte[] wav = Backend.read(in);
                rate = ByteBuffer.wrap(wav, 24, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pcm.write(wav, 44, wav.length - 44);
            } catch (IOException | RuntimeException e) {
                throw new Backend.Refusal("音频合成失败");
            }
        }
        String name = "audio-" + backend.files.size() + ".wav";
        backend.files.put(name, wav(pcm.toByteArray(), rate));
        JSONObject answer = new JSONObject();
        answer.put("audio_url", backend.host() + "/files/" + name);
        answer.put("play_time", String.valueOf(pcm.size() / 2 / rate));
        return answer;
    }

    static byte[] wav(byte[] pcm, int rate) {
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        return wav.array();
    }

    /** Keeps the reading's result for the user and counts the reading once more. */
    private Object commit(JSONObject params) {
        JSONObject user = backend.user(params.getString("Uid"));
        JSONObject reading = reading(params.getString("ReadingId"));
        JSONArray results = backend.data.getJSONArray("readingResults");
        JSONObject result = new JSONObject(true);
        result.put("readId", String.valueOf(results.size() + 1));
        result.put("userId", user.getString("userId"));
        result.put("readingId", reading.getString("readingId"));
        result.put("score", params.getString("Score"));
        result.put("resultJson", params.getString("ResultJson"));
        result.put("url", params.getString("Url"));
        result.put("audioTime", params.getString("AudioTime"));
        result.put("commitTime", System.currentTimeMillis() / 1000);
        results.add(result);
        reading.put("readNumber", String.valueOf(reading.getIntValue("readNumber") + 1));
        JSONObject answer = new JSONObject();
        answer.put("readId", result.getString("readId"));
        return answer;
    }

    /** The task's results of the user's classmates, best first. */
    private Object ranking(JSONObject params) {
        JSONObject user = backend.user(params.getString("Uid"));
        List<String> classmates = new ArrayList<>();
        for (Object c : backend.classesOf(user.getString("userId"))) {
            classmates.addAll(((JSONObject) c).getJSONArray("members").toJavaList(String.class));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : backend.data.getJSONArray("taskResults")) {
            JSONObject result = (JSONObject) o;
            if (result.getString("taskId").equals(params.getString("TaskId")) && classmates.contains(result.getString("userId"))) {
                JSONObject who = backend.user(result.getString("userId"));
                JSONObject row = new JSONObject(true);
                row.put("userName", who.getString("userNickName"));
                row.put("userImage", who.getString("userImage"));
                row.put("score", result.getString("score"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score")));
        JSONObject answer = new JSONObject();
        answer.put("list", rows);
        return answer;
    }
}
