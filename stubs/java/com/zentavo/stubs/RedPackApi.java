/*
 * Part of the stand-in for the game's server (tests only): the red-pack centre endpoints that
 * RedPackService calls (/sdk/red/*), with their state kept in memory from request to request.
 */
package com.zentavo.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RedPackApi {
    public static final String SETTING = "/sdk/red/setting";
    public static final String USER = "/sdk/red/user";
    public static final String AMOUNT = "/sdk/red/amount";
    public static final String EXCHANGE = "/sdk/red/exchange";
    public static final String WALLET_LIST = "/sdk/red/walletList";
    public static final String RED_PACK_LIST = "/sdk/red/getRedPackList";
    public static final String RECEIVE = "/sdk/red/receiveRedPack";
    public static final String BIND_INVITE = "/sdk/red/bindInvite";
    public static final String IS_BIND_WX = "/sdk/red/getIsBindWx";
    /** Where the bind QR code leads: WeChat calls it once the player has scanned it. */
    public static final String SAVE_WECHAT = "/sdk/red/saveWeChatInfo";

    /** One red pack of a list. status: 0 not reached, 1 claimable, 2 claimed, 3 withdrawn. */
    public static class Pack {
        public final int id;
        public final String title;
        public final String isKtx;
        public final int cents;
        public final String tips;
        public int status;

        public Pack(int id, String title, String isKtx, int cents, int status, String tips) {
            this.id = id;
            this.title = title;
            this.isKtx = isKtx;
            this.cents = cents;
            this.status = status;
            this.tips = tips;
        }
    }

    private final GameServerStub stub;
    /** The tabs sent by setting, items {title, type}. */
    public JSONArray tabs = new JSONArray();
    public volatile boolean closed = false;
    /** Activity end, epoch seconds. */
    public volatile long expireTime = System.currentTimeMillis() / 1000 + 3 * 86400 + 3600;
    public volatile boolean wechatBound = false;
    /** The inviter's code once bound, else "". */
    public volatile String inviter = "";
    public String inviteCode = "ZT8888";
    public final Set<String> otherPlayersCodes = new HashSet<>(Arrays.asList("AB1234", "CD5678"));
    public String roleLevel = "36";
    public String favWxgzh = "zentavo_game";
    /** Balances in cents: task red packs (kind 1) and guafen red packs (kind 2). */
    public int taskCents = 1250;
    public int guafenCents = 300;
    /** Lists per type: -1 guafen, 4 snatch, else a tab type. */
    public final Map<Integer, List<Pack>> packs = new LinkedHashMap<>();
    /** Withdraw amounts per kind. */
    public final Map<Integer, List<String>> amounts = new LinkedHashMap<>();
    /** Wallet lines, newest first: {title, amount, create_time}. */
    public final List<JSONObject> wallet = new ArrayList<>();

    public RedPackApi(GameServerStub stub) {
        this.stub = stub;
        try {
            init();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        stub.route(SETTING, p -> setting());
        stub.route(USER, this::user);
        stub.route(RED_PACK_LIST, p -> redPackList(Integer.parseInt(GameServerStub.required(p, "type"))));
        stub.route(RECEIVE, p -> receive(Integer.parseInt(GameServerStub.required(p, "id"))));
        stub.route(AMOUNT, p -> amount(Integer.parseInt(GameServerStub.required(p, "type"))));
        stub.route(EXCHANGE, p -> exchange(p.get("amount"), p.get("id"), Integer.parseInt(GameServerStub.required(p, "type"))));
        stub.route(WALLET_LIST, p -> walletList(Integer.parseInt(GameServerStub.required(p, "page")), Integer.parseInt(GameServerStub.required(p, "pageNum"))));
        stub.route(BIND_INVITE, p -> bindInvite(GameServerStub.required(p, "invite_code")));
        stub.route(IS_BIND_WX, p -> isBindWx());
        stub.route(SAVE_WECHAT, p -> saveWeChatInfo());
    }

    private void init() throws Exception {
        tabs.put(tab("等级红包", 1)).put(tab("充值红包", 2)).put(tab("邀请红包", 3));
        packs.put(1, new ArrayList<>(Arrays.asList(
                new Pack(11, "角色达到30级", "0", 100, 2, "红包已存入余额"),
                new Pack(12, "角色达到50级", "0", 300, 0, "角色达到50级后可领取"))));
        packs.put(2, new ArrayList<>(Arrays.asList(new Pack(21, "累计充值6元", "0", 200, 0, "累计充值6元后可领取"))));
        packs.put(3, new ArrayList<>(Arrays.asList(new Pack(31, "邀请1位好友", "0", 500, 0, "好友填写你的邀请码后可领取"))));
        packs.put(-1, new ArrayList<>(Arrays.asList(
                new Pack(101, "瓜分红包·第一天", "0", 88, 1, ""),
                new Pack(102, "瓜分红包·第二天", "1", 66, 1, ""))));
        packs.put(4, new ArrayList<>(Arrays.asList(new Pack(401, "整点红包", "0", 1000, 0, "整点开抢，请准时参与"))));
        amounts.put(1, new ArrayList<>(Arrays.asList("1", "5", "10")));
        amounts.put(2, new ArrayList<>(Arrays.asList("0.3", "1", "2")));
        long t = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            addWallet(t - (i + 1) * 3600_000L, "任务红包" + (25 - i), "+0.50", true);
        }
    }

    private static JSONObject tab(String title, int type) throws Exception {
        return new JSONObject().put("title", title).put("type", type);
    }

    static String money(int cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    static int cents(String amount) {
        return new BigDecimal(amount).movePointRight(2).intValueExact();
    }

    private void addWallet(long time, String title, String amount, boolean atEnd) throws Exception {
        JSONObject line = new JSONObject().put("title", title).put("amount", amount)
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time)));
        wallet.add(atEnd ? wallet.size() : 0, line);
    }

    private synchronized JSONObject isBindWx() throws Exception {
        return new JSONObject().put("is_bind_wx", wechatBound ? 1 : 0);
    }

    private synchronized Object saveWeChatInfo() {
        wechatBound = true;
        return null;
    }

    private synchronized JSONObject setting() throws Exception {
        return new JSONObject().put("tabs", tabs).put("is_close", closed ? 1 : 0);
    }

    private synchronized JSONObject user(Map<String, String> p) throws Exception {
        int claimable = 0;
        for (List<Pack> list : packs.values()) {
            for (Pack pack : list) {
                claimable += pack.status == 1 ? pack.cents : 0;
            }
        }
        String serverName = p.get("server_name");
        String roleName = p.get("role_name");
        return new JSONObject()
                .put("invite_code", inviteCode)
                .put("is_bind_wx", wechatBound ? 1 : 0)
                .put("is_bind_invite", inviter.isEmpty() ? 0 : 1)
                .put("bind_url", stub.baseUrl() + SAVE_WECHAT + "?uid=" + p.get("uid"))
                .put("rule", "任务红包满1元可提现，每天限1次")
                .put("grab_red_rule", "瓜分红包满0.3元可提现")
                .put("grab_red_balance", money(guafenCents))
                .put("server_name", serverName == null ? "" : serverName)
                .put("role_name", roleName == null ? "" : roleName)
                .put("role_level", roleLevel)
                .put("red_amount", money(taskCents))
                .put("can_receive_amount", money(claimable))
                .put("fav_wxgzh", favWxgzh)
                .put("expire_time", expireTime)
                .put("desc", "活动期间完成任务即可获得现金红包，可提现到微信");
    }

    private JSONObject packJson(Pack pack) throws Exception {
        String[] buttons = {"未达成", pack.isKtx.equals("0") ? "领取" : "提现", "已领取", "已提现"};
        return new JSONObject()
                .put("id", String.valueOf(pack.id))
                .put("title", pack.title)
                .put("red_info", "<font color='#E94B3C'>" + money(pack.cents) + "</font>元")
                .put("expire_text", "有效期至" + new SimpleDateFormat("MM-dd", Locale.US).format(new Date(expireTime * 1000)))
                .put("button_text", buttons[pack.status])
                .put("is_ktx", pack.isKtx)
                .put("status", pack.status)
                .put("tips", pack.tips);
    }

    private synchronized JSONArray redPackList(int type) throws Exception {
        JSONArray array = new JSONArray();
        List<Pack> list = packs.get(type);
        for (int i = 0; list != null && i < list.size(); i++) {
            array.put(packJson(list.get(i)));
        }
        return array;
    }

    /** The pack and its type, or a refusal. */
    private Object[] find(int id) throws Exception {
        for (Map.Entry<Integer, List<Pack>> e : packs.entrySet()) {
            for (Pack pack : e.getValue()) {
                if (pack.id == id) {
                    return new Object[]{pack, e.getKey()};
                }
            }
        }
        throw new GameServerStub.Refused("红包不存在");
    }

    private synchronized JSONObject receive(int id) throws Exception {
        if (closed) {
            throw new GameServerStub.Refused("活动已结束");
        }
        Object[] found = find(id);
        Pack pack = (Pack) found[0];
        if (pack.status != 1 || !pack.isKtx.equals("0")) {
            throw new GameServerStub.Refused("该红包不可领取");
        }
        pack.status = 2;
        if ((Integer) found[1] == -1) {
            guafenCents += pack.cents;
        } else {
            taskCents += pack.cents;
        }
        addWallet(System.currentTimeMillis(), "领取" + pack.title, "+" + money(pack.cents), false);
        return new JSONObject().put("tips", "领取成功，" + money(pack.cents) + "元已存入余额");
    }

    private synchronized JSONArray amount(int type) throws Exception {
        JSONArray array = new JSONArray();
        for (String amount : amounts.getOrDefault(type, new ArrayList<>())) {
            array.put(new JSONObject().put("amount", amount));
        }
        return array;
    }

    private synchronized JSONObject exchange(String amount, String id, int type) throws Exception {
        if (closed) {
            throw new GameServerStub.Refused("活动已结束");
        }
        if (!wechatBound) {
            throw new GameServerStub.Refused("请先绑定微信");
        }
        int cents;
        if (id != null && !id.isEmpty()) {
            Pack pack = (Pack) find(Integer.parseInt(id))[0];
            if (pack.status != 1 || pack.isKtx.equals("0")) {
                throw new GameServerStub.Refused("该红包不可提现");
            }
            pack.status = 3;
            cents = pack.cents;
            addWallet(System.currentTimeMillis(), "提现" + pack.title, "-" + money(cents), false);
        } else {
            if (amount == null || !amounts.getOrDefault(type, new ArrayList<>()).contains(amount)) {
                throw new GameServerStub.Refused("提现金额不正确");
            }
            cents = cents(amount);
            if (cents > (type == 2 ? guafenCents : taskCents)) {
                throw new GameServerStub.Refused("余额不足");
            }
            if (type == 2) {
                guafenCents -= cents;
            } else {
                taskCents -= cents;
            }
            addWallet(System.currentTimeMillis(), type == 2 ? "瓜分红包提现" : "任务红包提现", "-" + money(cents), false);
        }
        return new JSONObject().put("tips", "提现成功，" + money(cents) + "元将转入微信零钱");
    }

    private synchronized JSONArray walletList(int page, int pageNum) {
        JSONArray array = new JSONArray();
        for (int i = (page - 1) * pageNum; i >= 0 && i < Math.min(page * pageNum, wallet.size()); i++) {
            array.put(wallet.get(i));
        }
        return array;
    }

    private synchronized JSONObject bindInvite(String code) throws Exception {
        if (!inviter.isEmpty()) {
            throw new GameServerStub.Refused("您已绑定邀请人");
        }
        if (inviteCode.equals(code)) {
            throw new GameServerStub.Refused("不能绑定自己的邀请码");
        }
        if (!otherPlayersCodes.contains(code)) {
            throw new GameServerStub.Refused("邀请码不存在");
        }
        inviter = code;
        return new JSONObject().put("tips", "绑定邀请人成功");
    }
}
