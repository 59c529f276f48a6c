/*
 * Backend stand-in: joining a class by its invite number, its push tag, and its notices.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;

class ClassMethods {
    private final Backend backend;

    ClassMethods(Backend backend) {
        this.backend = backend;
        int[] colors = {0xE57373, 0x64B5F6, 0x81C784};
        for (int i = 0; i < colors.length; i++) {
            backend.files.put("notice-" + (i + 1) + ".png", SystemMethods.png(new Color(colors[i])));
        }
        backend.methods.put("UserAddClass", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            JSONArray members = byNumber(params.getString("ClassNumber")).getJSONArray("members");
            if (members.contains(user.getString("userId"))) {
                throw new Backend.Refusal("你已经在这个班级了");
            }
            members.add(user.getString("userId"));
            return null;
        });
        backend.methods.put("GetClassTagByNumber", params -> {
            JSONObject info = new JSONObject();
            info.put("PushTag", byNumber(params.getString("ClassNumber")).getString("pushTag"));
            JSONObject answer = new JSONObject();
            answer.put("info", info);
            return answer;
        });
        backend.methods.put("ClassNoticeDetail", params -> {
            JSONObject notice = notice(params.getString("Id"));
            JSONObject answer = new JSONObject(true);
            answer.put("notice", shown(notice));
            answer.put("ShareUrl", backend.baseUrl() + "Notice?id=" + notice.getString("noticeId"));
            return answer;
        });
        backend.pages.put("Notice", query -> Backend.html("班级公告", "<p>" + notice(query.get("id")).getString("content") + "</p>"));
    }

    private JSONObject byNumber(String number) {
        return Backend.find(backend.data.getJSONArray("classes"), "classNum", number, "班级邀请码不存在");
    }

    JSONObject notice(String id) {
        return Backend.find(backend.data.getJSONArray("notices"), "noticeId", id, "没有这条公告");
    }

    /** The notice as the app reads it: its text and its pictures' addresses. */
    JSONObject shown(JSONObject notice) {
        JSONArray images = new JSONArray();
        for (Object image : notice.getJSONArray("images")) {
            images.add(backend.host() + "/files/" + image);
        }
        JSONObject shown = new JSONObject(true);
        shown.put("noticeId", notice.getString("noticeId"));
        shown.put("content", notice.getString("content"));
        shown.put("image", images);
        return shown;
    }
}
