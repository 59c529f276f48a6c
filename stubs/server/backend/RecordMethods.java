/*
 * Backend stand-in: the user's score history, all-time means, points and their entries.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RecordMethods {
    /** Type 1 to 5 and 6: the page keys of a committed homework; 6 is its score. */
    private static final String[] KEYS = {null, "accuracy", "clarity", "fluency", "volume", "speed", "stage_score"};
    private final Backend backend;

    RecordMethods(Backend backend) {
        this.backend = backend;
        backend.methods.put("RecordStatistics", this::statistics);
        backend.methods.put("RecordTotalScore", params -> {
            double sum = 0;
            int n = 0;
            for (double[] value : values(backend.user(params.getString("Uid")), params.getIntValue("Type"))) {
                sum += value[1];
                n++;
            }
            JSONObject answer = new JSONObject();
            answer.put("score", String.valueOf(Math.round(n == 0 ? 0 : sum / n)));
            return answer;
        });
        backend.methods.put("UserScore", params -> {
            JSONObject answer = new JSONObject();
            answer.put("score", backend.user(params.getString("Uid")).getString("score"));
            return answer;
        });
        backend.methods.put("UserScoreList", params -> {
            JSONObject answer = new JSONObject();
            answer.put("list", Backend.page(backend.user(params.getString("Uid")).getJSONArray("scoreList"), params.getString("Page")));
            return answer;
        });
        backend.methods.put("UserScoreShare", params -> {
            JSONObject answer = new JSONObject();
            answer.put("share_url", backend.baseUrl() + "ScoreShare?id=" + backend.user(params.getString("user_id")).getString("userId"));
            return answer;
        });
        backend.pages.put("ScoreShare", query -> {
            JSONObject user = backend.user(query.get("id"));
            return Backend.html(user.getString("userNickName") + "的积分", "<p>" + user.getString("score") + " 积分</p>");
        });
    }

    /** Each committed page's time (epoch seconds) and its value of this type. */
    private List<double[]> values(JSONObject user, int type) {
        List<double[]> values = new ArrayList<>();
        for (Object o : backend.data.getJSONArray("taskResults")) {
            JSONObject result = (JSONObject) o;
            if (result.getString("userId").equals(user.getString("userId")) && result.containsKey("pages")) {
                for (Object page : result.getJSONArray("pages")) {
                    values.add(new double[]{result.getLongValue("finishDateline"), ((JSONObject) page).getDoubleValue(KEYS[type])});
                }
            }
        }
        return values;
    }

    /** The means by day (Style 1), week (2) or month (3), newest first, a page of PageCount. */
    private Object statistics(JSONObject params) {
        String style = params.getString("Style");
        Map<String, double[]> buckets = new LinkedHashMap<>();
        Map<String, String[]> labels = new LinkedHashMap<>();
        List<double[]> values = values(backend.user(params.getString("Uid")), params.getIntValue("Type"));
        values.sort((a, b) -> Double.compare(b[0], a[0]));
        for (double[] value : values) {
            LocalDate day = Instant.ofEpochSecond((long) value[0]).atZone(ZoneId.systemDefault()).toLocalDate();
            String key;
            String[] label;
            if ("2".equals(style)) {
                int week = day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
                key = day.get(IsoFields.WEEK_BASED_YEAR) + "-" + week;
                label = new String[]{"", "第" + week + "周"};
            } else if ("3".equals(style)) {
                key = day.getYear() + "-" + day.getMonthValue();
                label = new String[]{String.valueOf(day.getYear()), day.getMonthValue() + "月"};
            } else {
                key = day.toString();
                label = new String[]{"", day.getMonthValue() + "-" + day.getDayOfMonth()};
            }
            double[] bucket = buckets.computeIfAbsent(key, k -> new double[2]);
            bucket[0] += value[1];
            bucket[1]++;
            labels.put(key, label);
        }
        int count = params.getIntValue("PageCount") > 0 ? params.getIntValue("PageCount") : 20;
        List<String> keys = new ArrayList<>(buckets.keySet());
        int from = Math.min(keys.size(), (params.getIntValue("Page") - 1) * count);
        JSONArray list = new JSONArray();
        for (String key : keys.subList(from, Math.min(keys.size(), from + count))) {
            JSONObject row = new JSONObject(true);
            row.put("score", String.valueOf(Math.round(buckets.get(key)[0] / buckets.get(key)[1])));
            row.put("year", labels.get(key)[0]);
            row.put("day", labels.get(key)[1]);
            list.add(row);
        }
        JSONObject answer = new JSONObject();
        answer.put("list", list);
        return answer;
    }
}
