/*
 * Backend stand-in: points for shares, the terms pages, the points rule and the contact-us page.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ShareMethods {
    private final Backend backend;

    ShareMethods(Backend backend) {
        this.backend = backend;
        backend.methods.put("UserShareScoreCommit", this::shareScore);
        backend.pages.put("service_info", query -> {
            JSONObject terms = backend.data.getJSONObject("terms").getJSONObject(query.get("type"));
            return Backend.html(terms.getString("title"), terms.getString("text"));
        });
        backend.pages.put("ScoreRule", query -> {
            JSONObject rules = backend.data.getJSONObject("rules");
            StringBuilder list = new StringBuilder("<ul>");
            String[][] names = {{"share", "分享（每天每项一次）"}, {"praise", "点赞（每篇一次）"},
                    {"play", "收听经典（每篇一次）"}, {"course", "学习课程（每课一次）"}};
            for (String[] rule : names) {
                list.append("<li>").append(rule[1]).append("：+").append(rules.getIntValue(rule[0])).append("积分</li>");
            }
            return Backend.html("积分规则", list + "</ul>");
        });
        backend.pages.put("contact_us", query -> {
            JSONObject contact = backend.data.getJSONObject("contact");
            return Backend.html("联系我们", "<p>电话：" + contact.getString("phone") + "</p><p>邮箱：" + contact.getString("email")
                    + "</p><p>地址：" + contact.getString("address") + "</p>");
        });
    }

    /** Points for a share, once a day for each Type and ShareId; answers the points gained. */
    private Object shareScore(JSONObject params) {
        JSONObject user = backend.user(params.getString("Uid"));
        String key = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/"
                + params.getString("Type") + "/" + params.getString("ShareId");
        int score = 0;
        if (!user.getJSONArray("shares").contains(key)) {
            user.getJSONArray("shares").add(key);
            score = backend.addPoints(user, backend.data.getJSONObject("rules").getIntValue("share"), "分享");
        }
        JSONObject answer = new JSONObject();
        answer.put("score", score);
        return answer;
    }
}
