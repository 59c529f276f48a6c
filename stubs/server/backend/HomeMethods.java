/*
 * Backend stand-in: the home feed, the study summary, the user's classes and a class's card,
 * crash reports, and the pages behind the ads.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class HomeMethods {
    private final Backend backend;

    HomeMethods(Backend backend) {
        this.backend = backend;
        backend.files.put("class.png", SystemMethods.png(new Color(0x4DB6AC)));
        backend.files.put("ad-1.png", SystemMethods.png(new Color(0xFF8A65)));
        backend.files.put("ad-2.png", SystemMethods.png(new Color(0xBA68C8)));
        backend.files.put(backend.data.getJSONObject("version").getString("file"), notThisApp());
        backend.methods.put("HomeIndex", this::home);
        backend.methods.put("RecordHome", this::record);
        backend.methods.put("UserInClassList", params -> {
            JSONArray list = new JSONArray();
            for (Object o : backend.classesOf(backend.user(params.getString("Uid")).getString("userId"))) {
                JSONObject c = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"classId", "className", "pushTag"}) {
                    row.put(key, c.getString(key));
                }
                list.add(row);
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            return answer;
        });
        backend.methods.put("GetClassInfoById", this::classInfo);
        backend.methods.put("SystemErrorReportCommit", params -> {
            backend.data.getJSONArray("errorReports").add(params);
            return null;
        });
        Backend.Page ad = query -> {
            JSONObject a = Backend.find(backend.data.getJSONArray("ads"), "id", query.getOrDefault("id", "1"), "没有这个广告");
            return Backend.html(a.getString("title"), "<p>" + a.getString("text") + "</p>");
        };
        backend.pages.put("Ad", ad);
        backend.pages.put("ad", ad);
    }

    /** A package that is not this app's: a zip with a note. */
    private static byte[] notThisApp() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Stand-in update package.".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private Object home(JSONObject params) {
        String uid = params.getString("Uid");
        JSONObject user = uid == null || uid.isEmpty() ? null : backend.user(uid);
        JSONObject info = new JSONObject(true);
        info.put("userImage", user == null || user.getString("userImage").isEmpty() ? "" : backend.host() + user.getString("userImage"));
        info.put("userScore", user == null ? "0" : user.getString("score"));
        int mandarin = 0;
        for (Object result : backend.data.getJSONArray("mandarinResults")) {
            mandarin += user != null && ((JSONObject) result).getString("userId").equals(uid) ? 1 : 0;
        }
        JSONArray ads = new JSONArray();
        for (Object o : backend.data.getJSONArray("ads")) {
            String id = ((JSONObject) o).getString("id");
            JSONObject ad = new JSONObject(true);
            ad.put("image", backend.host() + "/files/ad-" + id + ".png");
            ad.put("title", ((JSONObject) o).getString("title"));
            ad.put("url", backend.baseUrl() + "Ad?id=" + id);
            ad.put("web_url", backend.baseUrl() + "Ad?id=" + id + "&share=1");
            ads.add(ad);
        }
        JSONArray tiles = new JSONArray();
        for (Object o : backend.data.getJSONArray("appreciation").subList(0, 6)) {
            JSONObject tile = new JSONObject(true);
            tile.put("app_id", ((JSONObject) o).getString("app_id"));
            tile.put("app_name", ((JSONObject) o).getString("app_name"));
            tile.put("app_background_image", backend.host() + "/files/appreciation.png");
            tiles.add(tile);
        }
        JSONArray readings = new JSONArray();
        for (Object o : backend.data.getJSONArray("readings").subList(0, 3)) {
            JSONObject reading = (JSONObject) ((JSONObject) o).clone();
            reading.put("roleNumber", String.valueOf(reading.getJSONArray("roles").size()));
            reading.put("readingCoverImage", backend.host() + "/files/cover.png");
            reading.remove("roles");
            readings.add(reading);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("userInfo", info);
        answer.put("mandarinNumber", String.valueOf(mandarin));
        answer.put("adList", ads);
        answer.put("appreciationList", tiles);
        answer.put("readingList", readings);
        answer.put("courseList", new JSONArray(backend.data.getJSONArray("courses").subList(0, 3)));
        return answer;
    }

    /** The user's summary from their committed homework. */
    private Object record(JSONObject params) {
        JSONObject user = backend.user(params.getString("Uid"));
        Set<Object> days = new HashSet<>();
        int finished = 0, excellent = 0;
        long time = 0;
        double[] sums = new double[5];
        int pages = 0;
        String[] keys = {"fluency", "volume", "speed", "clarity", "accuracy"};
        for (Object o : backend.data.getJSONArray("taskResults")) {
            JSONObject result = (JSONObject) o;
            if (!result.getString("userId").equals(user.getString("userId"))) {
                continue;
            }
            finished++;
            excellent += result.getDoubleValue("score") >= 85 ? 1 : 0;
            time += result.getLongValue("time");
            days.add(Instant.ofEpochSecond(result.getLongValue("finishDateline")).atZone(ZoneId.systemDefault()).toLocalDate());
            for (Object page : result.getJSONArray("pages") == null ? new JSONArray() : result.getJSONArray("pages")) {
                for (int k = 0; k < keys.length; k++) {
                    sums[k] += ((JSONObject) page).getDoubleValue(keys[k]);
                }
                pages++;
            }
        }
        int tasks = 0;
        for (Object c : backend.classesOf(user.getString("userId"))) {
            for (Object task : backend.data.getJSONArray("tasks")) {
                JSONObject t = (JSONObject) task;
                tasks += t.getString("classId").equals(((JSONObject) c).getString("classId")) && !t.containsKey("parent") ? 1 : 0;
            }
        }
        JSONObject record = new JSONObject(true);
        record.put("countDays", days.size());
        record.put("taskFinish", finished);
        record.put("countTask", tasks);
        record.put("taskTime", time);
        record.put("taskExcellent", excellent);
        record.put("taskAvgTime", finished == 0 ? 0 : time / finished);
        JSONObject performance = new JSONObject(true);
        String[] names = {"liulidu", "yinliang", "yusu", "qingxidu", "zhunquelv"};
        for (int k = 0; k < keys.length; k++) {
            performance.put(names[k], pages == 0 ? 0 : Math.round(sums[k] / pages));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("record", record);
        answer.put("performance", performance);
        return answer;
    }

    private Object classInfo(JSONObject params) {
        JSONObject c = Backend.find(backend.data.getJSONArray("classes"), "classId", params.getString("classId"), "没有这个班级");
        JSONObject info = new JSONObject(true);
        info.put("classImage", backend.host() + "/files/class.png");
        info.put("memberNum", String.valueOf(c.getJSONArray("members").size()));
        for (String key : new String[]{"schoolName", "classNum", "teacherName"}) {
            info.put(key, c.getString(key));
        }
        JSONObject notice = new JSONObject(true);
        notice.put("noticeId", "");
        notice.put("content", "");
        notice.put("image", new JSONArray());
        for (Object o : backend.data.getJSONArray("notices")) {
            if (((JSONObject) o).getString("classId").equals(c.getString("classId"))) {
                notice = backend.classes.shown((JSONObject) o);
            }
        }
        JSONArray students = new JSONArray();
        for (Object member : c.getJSONArray("members")) {
            JSONObject user = backend.user((String) member);
            JSONObject student = new JSONObject(true);
            student.put("userNickName", user.getString("userNickName"));
            student.put("userImage", user.getString("userImage").isEmpty() ? "" : backend.host() + user.getString("userImage"));
            students.add(student);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("info", info);
        answer.put("notice", notice);
        answer.put("studentList", students);
        return answer;
    }
}
