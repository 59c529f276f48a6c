/*
 * Backend stand-in: points for shares, and the terms pages.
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
