/*
 * Backend stand-in: homework tasks, their results and result pages.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

class TaskMethods {
    private final Backend backend;

    TaskMethods(Backend backend) {
        this.backend = backend;
        backend.pages.put("TaskResult", query -> {
            JSONObject result = result(query.get("id"));
            return Backend.html("作业结果", "<p>得分 " + result.getString("score") + "</p><a href=\"app://"
                    + result.getString("taskId") + "\">查看班级排名</a>");
        });
    }

    private JSONObject result(String id) {
        return Backend.find(backend.data.getJSONArray("taskResults"), "resultId", id, "没有这个作业结果");
    }
}
