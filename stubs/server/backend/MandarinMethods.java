/*
 * Backend stand-in: the Mandarin test's texts, its results and their result page.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MandarinMethods {
    static final String[] SCORES = {"Accuracy", "Clarity", "Fluency", "Volume", "Speed", "Score"};
    private final Backend backend;

    MandarinMethods(Backend backend) {
        this.backend = backend;
        backend.data.put("mandarinResults", new JSONArray());
        backend.methods.put("MandarinInfo", params -> {
            JSONArray texts = backend.data.getJSONArray("mandarin");
            return texts.get(results().size() % texts.size());
        });
        backend.methods.put("UserMandarinCommit", this::commit);
        backend.methods.put("MandarinResultInfo", params -> {
            JSONObject result = result(params.getString("Id"));
            JSONObject answer = new JSONObject();
            answer.put("url", backend.baseUrl() + "MandarinResult?id=" + result.getString("resultId"));
            answer.put("shareUrl", backend.baseUrl() + "MandarinResult?id=" + result.getString("resultId") + "&share=1");
            return answer;
        });
        backend.pages.put("MandarinResult", query -> {
            JSONObject result = result(query.get("id"));
            StringBuilder body = new StringBuilder("<table>");
            for (String key : SCORES) {
                body.append("<tr><td>").append(key).append("</td><td>").append(result.getString(key)).append("</td></tr>");
            }
            return Backend.html("普通话测试结果", body.append("</table>").toString());
        });
    }

    private JSONArray results() {
        return backend.data.getJSONArray("mandarinResults");
    }

    private JSONObject result(String id) {
        return Backend.find(results(), "resultId", id, "没有这个测试结果");
    }

    /** Keeps the five scores and the total for the user; answers the result's id. */
    private Object commit(JSONObject params) {
        JSONObject user = backend.user(params.getString("Uid"));
        JSONObject result = new JSONObject(true);
        result.put("resultId", String.valueOf(results().size() + 1));
        result.put("userId", user.getString("userId"));
        result.put("mandarinId", params.getString("MandarinId"));
        for (String key : SCORES) {
            result.put(key, params.getString(key));
        }
        results().add(result);
        JSONObject answer = new JSONObject();
        answer.put("resultId", result.getString("resultId"));
        return answer;
    }
}
