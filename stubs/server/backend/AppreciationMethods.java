/*
 * Backend stand-in: appreciation categories and contents with likes and plays, and courses.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;

class AppreciationMethods {
    private final Backend backend;

    AppreciationMethods(Backend backend) {
        this.backend = backend;
        backend.files.put("appreciation.png", SystemMethods.png(new Color(0x7986CB)));
        backend.methods.put("AppreciationList", params -> {
            JSONArray page = new JSONArray();
            for (Object o : Backend.page(backend.data.getJSONArray("appreciation"), params.getString("Page"))) {
                JSONObject category = (JSONObject) ((JSONObject) o).clone();
                category.remove("contents");
                category.put("app_background_image", backend.host() + "/files/appreciation.png");
                page.add(category);
            }
            return answer("appreciationList", page);
        });
        backend.methods.put("AppreciationContentList", params -> {
            JSONArray page = new JSONArray();
            for (Object o : Backend.page(category(params.getString("AppreciationId")).getJSONArray("contents"), params.getString("Page"))) {
                JSONObject content = (JSONObject) ((JSONObject) o).clone();
                content.put("cover_image", backend.host() + "/files/appreciation.png");
                content.put("play_audio_url", "");
                page.add(content);
            }
            return answer("list", page);
        });
        backend.methods.put("AppreciationContent", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            String id = params.getString("Id");
            content(id);
            JSONObject answer = new JSONObject();
            answer.put("isPraise", user.getJSONArray("shares").contains("praise/" + id) ? "1" : "0");
            answer.put("Url", backend.baseUrl() + "Appreciation?id=" + id);
            answer.put("ShareUrl", backend.baseUrl() + "Appreciation?id=" + id + "&share=1");
            answer.put("score", "0");
            return answer;
        });
        backend.pages.put("Appreciation", query -> {
            JSONObject content = content(query.get("id"));
            return Backend.html(content.getString("title"), "<p>" + content.getString("content_text")
                    + "</p><a href=\"app://play/" + content.getString("appContrenId") + "\">播放</a>");
        });
        backend.methods.put("AppreciationPraise", params -> {
            JSONObject user = backend.user(params.getString("UserId"));
            JSONObject content = content(params.getString("Id"));
            if (!once(user, "praise/" + params.getString("Id"))) {
                throw new Backend.Refusal("你已经点过赞了");
            }
            content.put("like_number", String.valueOf(content.getIntValue("like_number") + 1));
            return answer("score", points(user, "praise", "点赞"));
        });
        backend.methods.put("AppreciationContentPlay", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            JSONObject content = content(params.getString("Id"));
            content.put("hear_number", String.valueOf(content.getIntValue("hear_number") + 1));
            return answer("score", once(user, "play/" + params.getString("Id")) ? points(user, "play", "收听经典") : 0);
        });
        backend.methods.put("CourseList", params ->
                answer("courseList", Backend.page(backend.data.getJSONArray("courses"), params.getString("page"))));
        backend.methods.put("CourseDetail", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            JSONObject course = course(params.getString("Id"));
            JSONObject answer = new JSONObject();
            answer.put("url", backend.baseUrl() + "Course?id=" + course.getString("courseId"));
            answer.put("shareUrl", backend.baseUrl() + "Course?id=" + course.getString("courseId") + "&share=1");
            answer.put("score", String.valueOf(once(user, "course/" + course.getString("courseId")) ? points(user, "course", "学习课程") : 0));
            return answer;
        });
        backend.pages.put("Course", query -> {
            JSONObject course = course(query.get("id"));
            return Backend.html(course.getString("courseName"), "<p>" + course.getString("text") + "</p>");
        });
    }

    private static JSONObject answer(String key, Object value) {
        JSONObject answer = new JSONObject();
        answer.put(key, value);
        return answer;
    }

    /** Marks what the user has done once; false when it was done before. */
    private static boolean once(JSONObject user, String what) {
        if (user.getJSONArray("shares").contains(what)) {
            return false;
        }
        user.getJSONArray("shares").add(what);
        return true;
    }

    private int points(JSONObject user, String rule, String reason) {
        return backend.addPoints(user, backend.data.getJSONObject("rules").getIntValue(rule), reason);
    }

    private JSONObject category(String id) {
        return Backend.find(backend.data.getJSONArray("appreciation"), "app_id", id, "没有这个分类");
    }

    private JSONObject content(String id) {
        for (Object category : backend.data.getJSONArray("appreciation")) {
            for (Object content : ((JSONObject) category).getJSONArray("contents")) {
                if (((JSONObject) content).getString("appContrenId").equals(id)) {
                    return (JSONObject) content;
                }
            }
        }
        throw new Backend.Refusal("没有这篇内容");
    }

    private JSONObject course(String id) {
        return Backend.find(backend.data.getJSONArray("courses"), "courseId", id, "没有这个课程");
    }
}
