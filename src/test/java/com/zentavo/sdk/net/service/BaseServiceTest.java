/*
 * Exercises BaseService against the in-process stub server. The tests cover the common query
 * parameters and their two MD5 signatures, and token renewal from any reply that carries a token.
 * They also cover reflection-based JSON mapping into the red-packet models, and GET and POST calls
 * with their failure results. The load-image lookup is checked both while the server is up and
 * after it is stopped. Expected values such as uid 42, game 1001 and token42 come from the session
 * and configuration that SdkTestBase sets up.
 */
package com.zentavo.sdk.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zentavo.SdkTestBase;
import com.zentavo.game.sdk.utils.SGEncryptUtils;
import com.zentavo.mobile.dialog.hongbao2.model.FirstRechargeModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskModel;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.sdk.net.HttpCallResult;
import com.zentavo.sdk.net.HttpUtility;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class BaseServiceTest extends SdkTestBase {

    @Test
    public void commonParamsCarrySignaturesOfAppIdKeyTimeAndUid() throws Exception {
        // commonParams returns a query string, which is split into a map so that each field can be
        // checked by name.
        String params = new BaseService().commonParams(activity, true);
        Map<String, String> p = new java.util.HashMap<>();
        for (String pair : params.split("&")) {
            // A limit of 2 keeps any '=' inside a value instead of splitting it again.
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv[1]);
        }
        String time = p.get("time");
        String sdk = p.get("sdk_version");
        assertEquals("42", p.get("uid"));
        assertEquals("1001", p.get("game_id"));
        assertEquals("7", p.get("plat_id"));
        assertEquals("token42", p.get("token"));
        // The time is read back from the parameters, because the expected signature depends on the
        // clock. For example, signature = md5(md5(md5(appkey) + time) + uid).
        assertEquals(SGEncryptUtils.md5(SGEncryptUtils.md5(SGEncryptUtils.md5("appkey") + time) + "42"), p.get("signature"));
        // sign hashes the game id, the literal android, a log tag built from the game id, the
        // sdk_version, the time and a fixed key, joined in that order.
        assertEquals(SGEncryptUtils.md5("1001androidLog_1001_0_" + sdk + time + "SIGN_KEY_PLACEHOLDER"), p.get("sign"));

        SGBaseInfo.gSessionObj = null;
        // With no session, uid falls back to 0. Matching the surrounding '&' characters shows that
        // uid is neither the first nor the last parameter.
        assertTrue(new BaseService().commonParams(activity, true).contains("&uid=0&"));
    }

    @Test
    public void replyWithTokenRenewsSessionAndStoredToken() throws Exception {
        stub.route("/renew", params -> new JSONObject().put("token", "fresh"));
        // A token inside any reply's data is enough for BaseService to renew the token, whatever
        // the path.
        new BaseService().callHttpRequestAndResponse("/renew", "utf8", "", HttpUtility.HttpMethod.POST);
        assertEquals("fresh", SGBaseInfo.gSessionObj.getToken());
        assertEquals("fresh", ImageUtils.getStringKeyForValue(activity, "loginToken"));
        // The new token is written both to the in-memory session and under two preference keys.
        assertEquals("fresh", ImageUtils.getStringKeyForValue(activity, "sg_union_token"));
    }

    @Test
    public void jsonToObjectFillsNestedObjectsAndTypedLists() throws Exception {
        FirstRechargeModel first = (FirstRechargeModel) BaseService.jsonToObject(
                new JSONObject("{\"is_open\":1,\"info\":{\"title\":\"首充\",\"is_receive\":0}}"), FirstRechargeModel.class);
        assertEquals("首充", first.getInfo().getTitle());
        // a null from the server leaves the field unset
        first = (FirstRechargeModel) BaseService.jsonToObject(
                new JSONObject("{\"is_open\":1,\"info\":{\"title\":null,\"is_receive\":0}}"), FirstRechargeModel.class);
        assertNull(first.getInfo().getTitle());
        // The nested list elements must come back as typed objects, so that getType and getTitle
        // work on them.
        TaskModel tasks = (TaskModel) BaseService.jsonToObject(new JSONObject(
                "{\"task_red\":[{\"type\":2,\"title\":\"t\",\"list\":[{\"title\":\"a\"},{\"title\":\"b\"}]}]}"), TaskModel.class);
        assertEquals(2, tasks.getTaskRed().get(0).getType());
        assertEquals("b", tasks.getTaskRed().get(0).getList().get(1).getTitle());
    }

    @Test
    public void getAndPostReachTheServerAndFailuresGiveNon200() throws Exception {
        BaseService service = new BaseService();
        // A path without a host is sent to the stub's base URL. The second call shows that a full
        // URL also works.
        HttpCallResult get = service.callHttpRequestAndResponse("/sdk/h5/gameLoadImg", "utf8", "game_id=9&x=1", HttpUtility.HttpMethod.GET);
        HttpCallResult post = service.callHttpRequestAndResponse(stub.baseUrl() + "/sdk/h5/gameLoadImg", "utf8", "game_id=8", HttpUtility.HttpMethod.POST);
        assertEquals(200, get.state);
        // The stub records the parameters of each request in arrival order. Index 0 is the GET
        // query and index 1 is the POST body.
        assertEquals("9", stub.requests("/sdk/h5/gameLoadImg").get(0).get("game_id"));
        assertEquals("8", stub.requests("/sdk/h5/gameLoadImg").get(1).get("game_id"));
        // The stub builds load_img from game_id, so the ending /8/load.png shows that the POST
        // body reached it.
        assertTrue(new JSONObject(post.result).getJSONObject("data").getString("load_img").endsWith("/8/load.png"));

        // An unknown path returns the stub's own 404 status unchanged in state.
        assertEquals(404, service.callHttpRequestAndResponse("/no/such", "utf8", "", HttpUtility.HttpMethod.POST).state);
        stub.stop();
        HttpCallResult down = service.callHttpRequestAndResponse("/sdk/h5/gameLoadImg", "utf8", "", HttpUtility.HttpMethod.GET);
        // Once the server is stopped, the request fails to connect. The result is then not 200 and
        // still carries a non-empty message.
        assertNotEquals(200, down.state);
        assertTrue(down.result.length() > 0);
    }

    @Test
    public void h5LoadImageComesFromTheServer() throws Exception {
        assertEquals(stub.baseUrl() + "/static/1001/load.png", new BaseService().getH5loadImg(activity));
        stub.stop();
        // When the request fails, getH5loadImg returns an empty string rather than null.
        assertEquals("", new BaseService().getH5loadImg(activity));
    }
}
