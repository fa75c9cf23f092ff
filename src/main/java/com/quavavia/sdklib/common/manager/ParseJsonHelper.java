/*
 * Turns JSON response bodies into response objects. Each parse method that returns a value reads
 * the top-level "code" and "msg". parseSDKInit, parseLogin, parseChangeVerify and
 * parseQuickRegister also read fields from a nested "data" object, but only when code equals
 * Constants.RespCode.SUCCESS, while parseOrder reads "data" whatever the code. The methods share
 * no state and each stands alone. A null or empty input yields null without parsing, and a caught
 * JSONException is printed and also gives null, so callers see one null for both cases. Missing
 * keys are skipped and leave the object's default values.
 */
package com.quavavia.sdklib.common.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.quavavia.sdklib.auth.UserInfo;
import com.quavavia.sdklib.auth.VerifyResp;
import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.open.respinfo.BaseResp;
import com.quavavia.sdklib.open.respinfo.OrderResp;
import com.quavavia.sdklib.open.respinfo.QuickResp;
import com.quavavia.sdklib.open.respinfo.SDKInitResp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonHelper {
    /**
     * Fills only code and msg: a body such as {"code":5,"msg":"x"} gives a BaseResp with code 5
     * and msg "x", while {} gives a BaseResp with neither set rather than null.
     */
    public static BaseResp parseBase(String strData){
        BaseResp resp = null;
        if(!TextUtils.isEmpty(strData)){
            try {
                // The object is created before parsing, so valid JSON lacking both keys still
                // returns a non-null result; the catch resets it to null on failure.
                resp = new BaseResp();

                JSONObject jsonObject = new JSONObject(strData);
                // getInt throws JSONException if the value is neither a number nor a numeric
                // string, for example "code":"ok", and control then lands in the catch.
                if (jsonObject.has("code"))
                    resp.setCode(jsonObject.getInt("code"));

                if (jsonObject.has("msg"))
                    resp.setMsg(jsonObject.getString("msg"));
            }catch (JSONException e) {
                e.printStackTrace();
                // A parse failure shows only in the printed stack trace; returning null makes it
                // look the same as an empty input to the caller.
                resp = null;
            }

        }
        return resp;
    }

    /**
     * The emptiness check sits inside the try here, but the outcome matches the other parsers:
     * null for empty input.
     */
    public static SDKInitResp parseSDKInit(String strData){

        SDKInitResp resp = null;
        try {
            if(!TextUtils.isEmpty(strData)) {
                resp = new SDKInitResp();

                JSONObject jsonObject = new JSONObject(strData);
                if (jsonObject.has("code"))
                    resp.setCode(jsonObject.getInt("code"));

                if (jsonObject.has("msg"))
                    resp.setMsg(jsonObject.getString("msg"));


                // With a non-success code the data block is skipped even if present, so the result
                // carries only code and msg and none of the address setters are called.
                if (resp.getCode() == Constants.RespCode.SUCCESS && jsonObject.has("data")) {
                    // getJSONObject throws JSONException when data is present but not an object,
                    // for instance null or a string, and the whole result becomes null.
                    JSONObject objData = jsonObject.getJSONObject("data");
                    if (objData != null) {
                        // Each i-prefixed key follows the same pattern: a non-empty string value
                        // is Base64-decoded with Base64.DEFAULT and read as UTF-8 before going to
                        // its setter, and an empty value is stored as "" without decoding; for a
                        // value "YWJj" the setter receives "abc".
                        if (objData.has("i101")) {
                            String encoded = objData.getString("i101");
                            // Base64.decode throws IllegalArgumentException for a malformed value;
                            // neither catch below handles that type, so it propagates to the
                            // caller instead of producing null.
                            resp.setApiRegister(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i102")) {
                            String encoded = objData.getString("i102");
                            resp.setApiLogin(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i103")) {
                            String encoded = objData.getString("i103");
                            resp.setApiBindPhoneVNum(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i104")) {
                            String encoded = objData.getString("i104");
                            resp.setApiBindPhoneSend(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i105")) {
                            String encoded = objData.getString("i105");
                            resp.setApiHistoryAccount(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i106")) {
                            String encoded = objData.getString("i106");
                            resp.setApiAuth(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i107")) {
                            String encoded = objData.getString("i107");
                            resp.setApiChangePwdVNum(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i108")) {
                            String encoded = objData.getString("i108");
                            resp.setApiChangePwdSend(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i109")) {
                            String encoded = objData.getString("i109");
                            resp.setApiChangePwd(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i110")) {
                            String encoded = objData.getString("i110");
                            resp.setApiQuickRegister(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        // Each key is checked on its own, so a response may carry any subset of
                        // these values and the absent ones leave their setters uncalled.
                        if (objData.has("i201")) {
                            String encoded = objData.getString("i201");
                            resp.setApiReqOrder(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i202")) {
                            String encoded = objData.getString("i202");
                            resp.setApiPayH5(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i301")) {
                            String encoded = objData.getString("i301");
                            resp.setApiTerms(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        if (objData.has("i302")) {
                            String encoded = objData.getString("i302");
                            resp.setApiReport(TextUtils.isEmpty(encoded) ? "":
                                    new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
                        }

                        // notice is stored exactly as received, with no Base64 decoding, unlike
                        // the i-prefixed entries above.
                        if (objData.has("notice"))
                            resp.setNotice(objData.getString("notice"));

                        // report is read as an integer; a non-numeric value throws and nulls the
                        // whole response, including the values already decoded.
                        if (objData.has("report"))
                            resp.setReport(objData.getInt("report"));

                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
            resp = null;
        }catch (UnsupportedEncodingException e){
            // The Java platform guarantees UTF-8 support, so this branch exists only to handle the
            // checked exception declared by new String(byte[], String).
            e.printStackTrace();
            resp = null;
        }
        return resp;
    }

    /**
     * On success copies uid, token, telephone and IDcard from data. telephone and IDcard are read
     * with getInt, so their JSON values must be integers or numeric strings, or the whole result
     * becomes null.
     */
    public static UserInfo parseLogin(String strData){

        UserInfo user = null;
        if(!TextUtils.isEmpty(strData)){
            try {
                user = new UserInfo();

                JSONObject jsonObject = new JSONObject(strData);
                if(jsonObject.has("code"))
                    user.setCode(jsonObject.getInt("code"));

                if(jsonObject.has("msg"))
                    user.setMsg(jsonObject.getString("msg"));

                // Gating on the success code means a failed login that still carries a data object
                // yields a UserInfo with only code and msg set.
                if(user.getCode() == Constants.RespCode.SUCCESS && jsonObject.has("data")){
                    JSONObject objData = jsonObject.getJSONObject("data");
                    if(objData != null){
                        if(objData.has("uid"))
                            user.setUid(objData.getString("uid"));

                        if(objData.has("token"))
                            user.setToken(objData.getString("token"));

                        if(objData.has("telephone"))
                            user.setTelephone(objData.getInt("telephone"));

                        // Key matching is case-sensitive, so only the exact key "IDcard" is picked
                        // up.
                        if(objData.has("IDcard"))
                            user.setIdCard(objData.getInt("IDcard"));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
                user = null;
            }
        }
        return user;
    }

    /**
     * Same shape as parseBase but returns a UserInfo, so only code and msg are set and any data
     * block in the body is ignored.
     */
    public static UserInfo parseRegister(String strData){

        UserInfo user = null;
        if(!TextUtils.isEmpty(strData)){
            try {
                user = new UserInfo();

                JSONObject jsonObject = new JSONObject(strData);
                if(jsonObject.has("code"))
                    user.setCode(jsonObject.getInt("code"));

                if(jsonObject.has("msg"))
                    user.setMsg(jsonObject.getString("msg"));
            }catch (JSONException e){
                e.printStackTrace();
                user = null;
            }
        }
        return user;
    }

    public static void parseHistoryAccount(String strData){
    }

    /**
     * Returns a VerifyResp with code and msg. The token is set only on success when data is an
     * object holding "token", so a success response without data still returns the object with no
     * token.
     */
    public static VerifyResp parseChangeVerify(String strData){
        VerifyResp resp = null;
        if(!TextUtils.isEmpty(strData)){
            try {
                resp = new VerifyResp();

                JSONObject jsonObject = new JSONObject(strData);
                if(jsonObject.has("code"))
                    resp.setCode(jsonObject.getInt("code"));

                if(jsonObject.has("msg"))
                    resp.setMsg(jsonObject.getString("msg"));

                if(resp.getCode() == Constants.RespCode.SUCCESS && jsonObject.has("data")){
                    JSONObject objData = jsonObject.getJSONObject("data");
                    if(objData != null && objData.has("token"))
                        resp.setToken(objData.getString("token"));
                }
            }catch (JSONException e){
                e.printStackTrace();
                resp = null;
            }
        }
        return resp;
    }

    /**
     * On success copies uid, token, account and password from data, each read with getString,
     * which also turns numeric JSON values into text, so a numeric uid such as 42 is stored as
     * "42".
     */
    public static QuickResp parseQuickRegister(String strData){

        QuickResp resp = null;
        if(!TextUtils.isEmpty(strData)){
            try {
                resp = new QuickResp();

                JSONObject jsonObject = new JSONObject(strData);
                if(jsonObject.has("code"))
                    resp.setCode(jsonObject.getInt("code"));

                if(jsonObject.has("msg"))
                    resp.setMsg(jsonObject.getString("msg"));

                if(resp.getCode() == Constants.RespCode.SUCCESS && jsonObject.has("data")){
                    JSONObject objData = jsonObject.getJSONObject("data");
                    if(objData != null){
                        if(objData.has("uid"))
                            resp.setUid(objData.getString("uid"));

                        if(objData.has("token"))
                            resp.setToken(objData.getString("token"));

                        if(objData.has("account"))
                            resp.setAccount(objData.getString("account"));

                        if(objData.has("password"))
                            resp.setPassword(objData.getString("password"));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
                resp = null;
            }
        }
        return resp;
    }

    /**
     * data is read whatever the code is, so an error response that still carries data fills the
     * order fields too.
     */
    public static OrderResp parseOrder(String strData){
        OrderResp resp = null;
        if(!TextUtils.isEmpty(strData)){
            try {
                resp = new OrderResp();

                JSONObject jsonObject = new JSONObject(strData);
                if (jsonObject.has("code"))
                    resp.setCode(jsonObject.getInt("code"));

                if (jsonObject.has("msg"))
                    resp.setMsg(jsonObject.getString("msg"));

                if (jsonObject.has("data")) {
                    JSONObject objData = jsonObject.getJSONObject("data");
                    if (objData != null) {
                        if(objData.has("mode"))
                            resp.setMode(objData.getInt("mode"));
                        if(objData.has("order_id"))
                            resp.setOrderId(objData.getString("order_id"));
                        if(objData.has("condition"))
                            resp.setCondition(objData.getInt("condition"));
                        if(objData.has("force"))
                            resp.setForce(objData.getInt("force"));
                        // select becomes a list of PayList entries in array order: for
                        // [{"mode":1,"view":"A"},{"mode":2}] the list holds two entries, and the
                        // second has no view, icon or url set.
                        if(objData.has("select")){
                            JSONArray array = objData.getJSONArray("select");
                            if(array != null){
                                List<OrderResp.PayList> list = new ArrayList<>();
                                int length = array.length();
                                JSONObject item = null;
                                for(int i = 0; i < length; ++i){
                                    // getJSONObject(i) throws for a non-object element, so one bad
                                    // entry discards the whole response rather than just that
                                    // option.
                                    item = array.getJSONObject(i);
                                    if(item != null){
                                        OrderResp.PayList payOption = new OrderResp.PayList();
                                        if(item.has("mode"))
                                            payOption.setMode(item.getInt("mode"));
                                        if(item.has("view"))
                                            payOption.setViewDesc(item.getString("view"));
                                        if(item.has("icon"))
                                            payOption.setIconUrl(item.getString("icon"));
                                        if(item.has("url"))
                                            payOption.setUrl(item.getString("url"));
                                        list.add(payOption);
                                    }
                                }
                                // An empty select array yields an empty list, while a missing
                                // select key leaves the list unset.
                                resp.setLists(list);
                            }
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
                resp = null;
            }
        }
        return resp;
    }
}
