/*
 * Backend stand-in: SMS codes, sign-up, login, password reset and the push token. The SMS
 * gateway is a stand-in too: a code is random, kept per phone and purpose, written to the log,
 * and accepted once.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class AccountMethods {
    private static final String REGISTER = "1", FORGOT = "2", LOGIN = "4";
    private final Backend backend;
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    AccountMethods(Backend backend) {
        this.backend = backend;
        backend.methods.put("UserGetVerificationCode", this::sendCode);
        backend.methods.put("UserRegister", this::register);
        backend.methods.put("UserLogin", this::login);
        backend.methods.put("UserNoPasswordLogin", this::codeLogin);
        backend.methods.put("UserForgotPassword", this::forgotPassword);
        backend.methods.put("UserUsedTime", params -> {
            JSONObject used = backend.user(params.getString("Uid")).getJSONObject("usedTime");
            used.put(params.getString("Type"), used.getIntValue(params.getString("Type")) + params.getIntValue("UsedTime"));
            return null;
        });
        backend.methods.put("UserPushTokenSet", params -> {
            backend.user(params.getString("Uid")).put("pushToken", params.getString("PushToken"));
            return null;
        });
    }

    /** The code last sent to this phone for this purpose, or null. */
    String code(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    private JSONObject byPhone(String phone) {
        for (Object user : backend.data.getJSONArray("users")) {
            if (((JSONObject) user).getString("phone").equals(phone)) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    private JSONObject known(String phone) {
        JSONObject user = byPhone(phone);
        if (user == null) {
            throw new Backend.Refusal("该手机号未注册");
        }
        return user;
    }

    private Object sendCode(JSONObject params) {
        String phone = params.getString("PhoneNumber");
        String type = params.getString("Type");
        if (REGISTER.equals(type) && byPhone(phone) != null) {
            throw new Backend.Refusal("该手机号已注册");
        }
        if (!REGISTER.equals(type)) {
            known(phone);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "/" + type, code);
        System.out.println("SMS to " + phone + " (type " + type + "): " + code);
        return null;
    }

    /** Takes the code for this phone and purpose; refused when it is wrong or already used. */
    private void useCode(JSONObject params, String type) {
        String key = params.getString("PhoneNumber") + "/" + type;
        if (!codes.containsKey(key) || !codes.get(key).equals(params.getString("VerificationCode"))) {
            throw new Backend.Refusal("验证码错误");
        }
        codes.remove(key);
    }

    private static Object info(JSONObject user) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"userId", "userNickName", "userImage"}) {
            info.put(key, user.getString(key));
        }
        JSONObject answer = new JSONObject();
        answer.put("info", info);
        return answer;
    }

    private Object register(JSONObject params) {
        String phone = params.getString("PhoneNumber");
        if (byPhone(phone) != null) {
            throw new Backend.Refusal("该手机号已注册");
        }
        useCode(params, REGISTER);
        return info(backend.newUser(phone, params.getString("Password")));
    }

    private Object login(JSONObject params) {
        JSONObject user = known(params.getString("PhoneNumber"));
        if (!user.getString("password").equals(params.getString("Password"))) {
            throw new Backend.Refusal("密码错误");
        }
        return info(user);
    }

    private Object codeLogin(JSONObject params) {
        JSONObject user = known(params.getString("PhoneNumber"));
        useCode(params, LOGIN);
        return info(user);
    }

    private Object forgotPassword(JSONObject params) {
        JSONObject user = known(params.getString("PhoneNumber"));
        useCode(params, FORGOT);
        user.put("password", params.getString("Password"));
        return null;
    }
}
