/*
 * Backend stand-in: homework tasks, their texts, results and result pages, weak words, make-up.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class TaskMethods {
    private final Backend backend;

    TaskMethods(Backend backend) {
        this.backend = backend;
        backend.pages.put("TaskResult", query -> {
            JSONObject result = result(query.get("id"));
            return Backend.html(task(result.getString("taskId")).getString("taskName"), "<p>得分 " + result.getString("score")
                    + "</p><a href=\"app://" + result.getString("taskId") + "\">查看班级排名</a>");
        });
        backend.methods.put("UserTask", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            return rows(user, Backend.page(tasks(user, t -> !t.containsKey("parent")), params.getString("Page")));
        });
        backend.methods.put("UserExceedTask", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            return rows(user, Backend.page(tasks(user, t -> !t.containsKey("parent") && "2".equals(status(user, t))), params.getString("Page")));
        });
        backend.methods.put("UserTaskListMember", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            JSONObject task = task(params.getString("TaskId"));
            JSONObject answer = new JSONObject();
            answer.put("Number", String.valueOf(done(task)));
            answer.put("taskStatus", status(user, task));
            return answer;
        });
        backend.methods.put("UserTaskList", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            JSONObject task = task(params.getString("TaskId"));
            if (!task.getString("classId").equals(params.getString("ClassId"))) {
                throw new Backend.Refusal("没有这个班级的作业");
            }
            JSONArray items = new JSONArray();
            for (Object id : task.getJSONArray("items")) {
                items.add(row(user, task((String) id)));
            }
            JSONObject answer = new JSONObject();
            answer.put("list", items);
            return answer;
        });
        backend.methods.put("UserTaskDetail", params -> {
            JSONObject task = task(params.getString("TaskId"));
            JSONObject text = text(task.getString("textId"));
            JSONArray pages = new JSONArray();
            JSONArray contents = text.getJSONArray("pages");
            for (int i = 0; i < contents.size(); i++) {
                JSONObject page = new JSONObject(true);
                page.put("stage_id", task.getString("taskId") + "-" + (i + 1));
                page.put("sub_stage", String.valueOf(i + 1));
                page.put("sub_stage_text", "第" + (i + 1) + "段");
                page.put("content", contents.getString(i));
                page.put("pyCS", contents.getString(i));
                page.put("finish_date", task.getString("endDate"));
                page.put("text_title", text.getString("textName"));
                page.put("text_id", text.getString("textId"));
                pages.add(page);
            }
            JSONObject answer = new JSONObject();
            answer.put("list", pages);
            return answer;
        });
        backend.methods.put("TextReading", params -> {
            JSONObject text = text(params.getString("TextId"));
            String content = String.join("", text.getJSONArray("pages").toJavaList(String.class));
            String name = "reading-" + text.getString("textId") + ".wav";
            backend.files.put(name, modelReading(content));
            JSONObject answer = new JSONObject(true);
            answer.put("textName", text.getString("textName"));
            answer.put("textContent", content);
            answer.put("textAudio", backend.host() + "/files/" + name);
            return answer;
        });
        backend.methods.put("UserTaskCommit", this::commit);
        backend.methods.put("UserTaskErrorResult", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            JSONObject answer = new JSONObject();
            answer.put("list", Backend.page(errors(user), params.getString("Page")));
            return answer;
        });
        backend.methods.put("UserTaskErrorResultCommit", params -> {
            JSONObject user = backend.user(params.getString("Uid"));
            user.getJSONArray("shares").add("cleared/" + params.getString("ResultId"));
            return null;
        });
    }

    private JSONObject task(String id) {
        return Backend.find(backend.data.getJSONArray("tasks"), "taskId", id, "没有这个作业");
    }

    private JSONObject text(String id) {
        return Backend.find(backend.data.getJSONArray("texts"), "textId", id, "没有这篇课文");
    }

    private JSONObject result(String id) {
        return Backend.find(backend.data.getJSONArray("taskResults"), "resultId", id, "没有这个作业结果");
    }

    /** The user's own result of the task, or null. */
    private JSONObject resultOf(JSONObject user, JSONObject task) {
        for (Object o : backend.data.getJSONArray("taskResults")) {
            JSONObject result = (JSONObject) o;
            if (result.getString("taskId").equals(task.getString("taskId")) && result.getString("userId").equals(user.getString("userId"))) {
                return result;
            }
        }
        return null;
    }

    private boolean isDone(JSONObject user, JSONObject task) {
        if (task.containsKey("items")) {
            for (Object id : task.getJSONArray("items")) {
                if (resultOf(user, task((String) id)) == null) {
                    return false;
                }
            }
            return true;
        }
        return resultOf(user, task) != null;
    }

    /** "1" done, "2" past its end and not done, "0" open. */
    private String status(JSONObject user, JSONObject task) {
        if (isDone(user, task)) {
            return "1";
        }
        return LocalDate.parse(task.getString("endDate")).isBefore(LocalDate.now()) ? "2" : "0";
    }

    /** How many of the task's class have done it. */
    private int done(JSONObject task) {
        int done = 0;
        for (Object member : Backend.find(backend.data.getJSONArray("classes"), "classId", task.getString("classId"), "没有这个班级").getJSONArray("members")) {
            done += isDone(backend.user((String) member), task) ? 1 : 0;
        }
        return done;
    }

    /** The tasks of the user's classes that pass the filter, newest first. */
    private JSONArray tasks(JSONObject user, Predicate<JSONObject> filter) {
        List<String> classes = new ArrayList<>();
        for (Object c : backend.classesOf(user.getString("userId"))) {
            classes.add(((JSONObject) c).getString("classId"));
        }
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : backend.data.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) o;
            if (classes.contains(task.getString("classId")) && filter.test(task)) {
                mine.add(task);
            }
        }
        mine.sort((a, b) -> b.getString("publishTime").compareTo(a.getString("publishTime")));
        return new JSONArray(new ArrayList<Object>(mine));
    }

    private JSONObject rows(JSONObject user, List<Object> tasks) {
        JSONArray rows = new JSONArray();
        for (Object task : tasks) {
            rows.add(row(user, (JSONObject) task));
        }
        JSONObject answer = new JSONObject();
        answer.put("list", rows);
        return answer;
    }

    /** A task as the lists show it to this user. */
    private JSONObject row(JSONObject user, JSONObject task) {
        JSONObject c = Backend.find(backend.data.getJSONArray("classes"), "classId", task.getString("classId"), "没有这个班级");
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"taskId", "classId", "taskName", "taskType", "publishTime"}) {
            row.put(key, task.getString(key));
        }
        String status = status(user, task);
        row.put("taskStatus", status);
        row.put("isNew", "1".equals(status) ? "0" : "1");
        row.put("completeTime", task.getString("endDate") + " 截止");
        row.put("className", c.getString("className"));
        row.put("teacherName", c.getString("teacherName"));
        row.put("taskCompleteNumber", String.valueOf(done(task)));
        JSONObject result = resultOf(user, task);
        row.put("taskUrl", result == null ? "" : backend.baseUrl() + "TaskResult?id=" + result.getString("resultId"));
        row.put("taskShareUrl", result == null ? "" : backend.baseUrl() + "TaskResult?id=" + result.getString("resultId") + "&share=1");
        return row;
    }

    /** Keeps the homework's result: its pages and the score the pupil published (TaskAccuracy). */
    private Object commit(JSONObject params) {
        JSONObject user = backend.user(params.getString("Uid"));
        JSONObject task = task(params.getString("TaskId"));
        JSONArray pages = new JSONArray();
        for (String page : JSON.parseArray(params.getString("TaskResult"), String.class)) {
            pages.add(JSON.parseObject(page));
        }
        JSONArray results = backend.data.getJSONArray("taskResults");
        JSONObject result = new JSONObject(true);
        result.put("resultId", "R" + (results.size() + 1));
        result.put("taskId", task.getString("taskId"));
        result.put("userId", user.getString("userId"));
        result.put("score", params.getString("TaskAccuracy"));
        result.put("time", params.getString("TaskTime"));
        result.put("finishDateline", String.valueOf(System.currentTimeMillis() / 1000));
        result.put("pages", pages);
        results.add(result);
        JSONObject answer = new JSONObject();
        answer.put("resultId", result.getString("resultId"));
        return answer;
    }

    /** The user's committed pages with a unit scored under the config's wordScore, not yet cleared. */
    private JSONArray errors(JSONObject user) {
        int wordScore = backend.data.getJSONObject("config").getIntValue("wordScore");
        JSONArray errors = new JSONArray();
        for (Object o : backend.data.getJSONArray("taskResults")) {
            JSONObject result = (JSONObject) o;
            if (!result.getString("userId").equals(user.getString("userId")) || !result.containsKey("pages")) {
                continue;
            }
            JSONArray pages = result.getJSONArray("pages");
            JSONArray texts = text(task(result.getString("taskId")).getString("textId")).getJSONArray("pages");
            for (int i = 0; i < pages.size(); i++) {
                String id = result.getString("resultId") + "-" + (i + 1);
                String json = pages.getJSONObject(i).getString("json");
                boolean weak = false;
                for (Object detail : JSON.parseObject(json).getJSONObject("result").getJSONArray("details")) {
                    weak |= ((JSONObject) detail).getIntValue("overall") < wordScore;
                }
                if (weak && !user.getJSONArray("shares").contains("cleared/" + id)) {
                    JSONObject error = new JSONObject(true);
                    error.put("resultId", id);
                    error.put("finishDateline", result.getString("finishDateline"));
                    error.put("taskText", texts.getString(i));
                    error.put("taskTextCS", texts.getString(i));
                    error.put("json", json);
                    errors.add(error);
                }
            }
        }
        return errors;
    }

    /** The model reading: a short tone for each character, a pause at each stop. */
    private static byte[] modelReading(String text) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int rate = 16000;
        for (char c : text.toCharArray()) {
            boolean voiced = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
            for (int i = 0; i < rate * 3 / 10; i++) {
                short s = voiced ? (short) (6000 * Math.sin(i * 2 * Math.PI * (200 + c % 200) / rate)) : 0;
                pcm.write(s);
                pcm.write(s >> 8);
            }
        }
        return ReadingMethods.wav(pcm.toByteArray(), rate);
    }
}
