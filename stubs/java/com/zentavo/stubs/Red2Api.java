/*
 * Part of the stand-in for the game's server (see GameServerStub): the red-packet centre's
 * /sdk/red2/ endpoints (Hongbao2Service). One logged-in player with a role, kept in memory:
 * balances, the first-recharge activity, three task tabs, the three-day login packets, live red
 * packets, gift packs, wallet entries and the WeChat / Alipay binding. Every answer is computed
 * from this state and the request; values the player does not have are left out, never null,
 * and a gift code not yet issued is "". The first-recharge reward is granted once an order of
 * CoreApi is paid.
 */
package com.zentavo.stubs;

import com.zentavo.game.sdk.utils.SGEncryptUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Red2Api {

    /** The salt SGHongbao2BindAlipayView puts before the real name in check_name. */
    public static final String MD5_SALT = "YOUR_MD5_SALT";

    /** One task of a task tab; status 0 not reached, 1 reached, 2 gift (code) or expired, 3 received. */
    public static class Task {
        public final String id;
        public final String title;
        public final BigDecimal reward;
        /** "0": claimed into the tab balance; "1": paid out at once to WeChat or Alipay. */
        public final String isKtx;
        public int status;
        public String buttonText;
        public String giftCode;
        public final int itemType;

        Task(String id, String title, String reward, String isKtx, int status, String buttonText, String giftCode, int itemType) {
            this.id = id;
            this.title = title;
            this.reward = new BigDecimal(reward);
            this.isKtx = isKtx;
            this.status = status;
            this.buttonText = buttonText;
            this.giftCode = giftCode;
            this.itemType = itemType;
        }
    }

    public static class TaskTab {
        public final int type;
        public final String title;
        public BigDecimal balance;
        public final String[] amounts;
        public final List<Task> tasks = new ArrayList<>();

        TaskTab(int type, String title, String balance, String... amounts) {
            this.type = type;
            this.title = title;
            this.balance = new BigDecimal(balance);
            this.amounts = amounts;
        }
    }

    /** A three-day login packet; type 1 pays money into the three-day balance, type 2 a gift code. */
    public static class LoginPacket {
        public final int id;
        public final int type;
        public final BigDecimal reward;
        public int status;
        public String buttonText;
        public String giftCode;
        /** Real time (ms) from which a counting-down packet may be claimed; 0 = no countdown. */
        public long unlockAt;

        LoginPacket(int id, int type, String reward, int status, String buttonText, String giftCode) {
            this.id = id;
            this.type = type;
            this.reward = new BigDecimal(reward);
            this.status = status;
            this.buttonText = buttonText;
            this.giftCode = giftCode;
        }
    }

    public static class LiveRed {
        public final String id;
        public final String title;
        public final int count;
        public BigDecimal left;
        public final List<String> grabbedBy = new ArrayList<>();

        LiveRed(String id, String title, int count, String amount) {
            this.id = id;
            this.title = title;
            this.count = count;
            this.left = new BigDecimal(amount);
        }
    }

    public static class GiftPack {
        public final String id;
        public final String title;
        public final String info;
        /** 0 condition not met, 1 claimable, 2 claimed (has its code). */
        public int status;
        public String giftCode;

        GiftPack(String id, String title, String info, int status, String giftCode) {
            this.id = id;
            this.title = title;
            this.info = info;
            this.status = status;
            this.giftCode = giftCode;
        }
    }

    /** A wallet entry: kind 1 income, 2 withdrawal; walletType as the wallet list's red_type. */
    public static class WalletEntry {
        public final int kind;
        public final String walletType;
        public final String time;
        public final String describe;

        WalletEntry(int kind, String walletType, String time, String describe) {
            this.kind = kind;
            this.walletType = walletType;
            this.time = time;
            this.describe = describe;
        }
    }

    // the player
    public String roleName = "逍遥子";
    public String roleLevel = "35";
    /** Real-name data of the account; null = real-name check never done. */
    public String trueName = "张三";
    public boolean wxBound;
    public boolean aliBound;
    public String aliAccount;
    /** Alipay authorisation address; null = the account is bound directly through bindAli. */
    public String zfbBindUrl;
    public BigDecimal firstBalance = new BigDecimal("6.00");
    public BigDecimal threeDayBalance = new BigDecimal("1.30");
    public BigDecimal liveBalance = new BigDecimal("2.50");

    // first-recharge activity
    public boolean firstOpen = true;
    public boolean firstReceived = true;
    public BigDecimal firstReward = new BigDecimal("8.88");

    public final List<TaskTab> taskTabs = new ArrayList<>();
    public final List<LoginPacket> loginPackets = new ArrayList<>();
    /** When set, getLoginRedData answers this single gift packet instead of the five. */
    public boolean singleGift;
    public final LoginPacket giftPacket = new LoginPacket(9, 2, "0", 1, "领取登录礼包", null);
    public final List<LiveRed> liveReds = new ArrayList<>();
    public final List<GiftPack> giftPacks = new ArrayList<>();
    public final List<WalletEntry> wallet = new ArrayList<>();

    private final GameServerStub stub;
    private int liveSeq = 2;

    Red2Api(final GameServerStub stub) {
        this.stub = stub;
        TaskTab level = new TaskTab(16, "等级红包", "3.00", "1", "2", "5");
        level.tasks.add(new Task("101", "角色等级达到30级", "0.50", "0", 1, "领取", null, 1));
        level.tasks.add(new Task("102", "角色等级达到50级", "1.00", "1", 1, "提现", null, 1));
        level.tasks.add(new Task("103", "角色等级达到80级", "2.00", "0", 0, "未达成", null, 1));
        level.tasks.add(new Task("104", "绑定手机礼包", "0", "0", 2, "复制", "PHONE-5201", 2));
        level.tasks.add(new Task("105", "限时冲级", "0.30", "0", 2, "已过期", null, 1));
        level.tasks.add(new Task("106", "角色等级达到20级", "0.20", "0", 3, "已领取", null, 1));
        TaskTab pay = new TaskTab(17, "充值红包", "0.00", "1", "5");
        pay.tasks.add(new Task("201", "累计充值6元", "0.60", "0", 0, "未达成", null, 1));
        TaskTab live = new TaskTab(18, "直播红包", "0.80", "0.5", "1");
        live.tasks.add(new Task("301", "观看直播30分钟", "0.10", "0", 1, "领取", null, 1));
        taskTabs.add(level);
        taskTabs.add(pay);
        taskTabs.add(live);

        loginPackets.add(new LoginPacket(1, 2, "0", 2, "已领取", "LOGIN-0001"));
        loginPackets.add(new LoginPacket(2, 2, "0", 1, "领取", null));
        LoginPacket counting = new LoginPacket(3, 1, "0.50", 0, "领取", null);
        counting.unlockAt = System.currentTimeMillis() + 125000;
        loginPackets.add(counting);
        loginPackets.add(new LoginPacket(4, 1, "1.00", 0, "未开始", null));
        loginPackets.add(new LoginPacket(5, 1, "2.00", 0, "未开始", null));

        liveReds.add(new LiveRed("1", "主播小美的红包", 10, "5.00"));
        liveReds.add(new LiveRed("2", "主播阿强的红包", 2, "1.00"));

        giftPacks.add(new GiftPack("1", "新手礼包", "金币x1000 体力x50", 1, null));
        giftPacks.add(new GiftPack("2", "VIP礼包", "VIP经验x200", 2, "VIP-8888"));
        giftPacks.add(new GiftPack("3", "充值礼包", "首充任意金额后可领", 0, null));

        for (int i = 0; i < 25; i++) {
            wallet.add(new WalletEntry(1, "16", String.format(Locale.US, "2024-06-01 %02d:00:00", 23 - i % 24),
                    "等级红包 +0.10元 #" + (i + 1)));
        }

        stub.route("/sdk/red2/getRedData", p -> new JSONObject().put("info", info(player(p))));
        stub.route("/sdk/red2/getActivity1", p -> {
            player(p);
            JSONObject data = new JSONObject().put("is_open", firstOpen ? 1 : 0);
            if (firstOpen) {
                data.put("info", new JSONObject().put("top_title", "首充福利").put("title", "限时送首充")
                        .put("desc", "首次充值任意金额，立得" + money(firstReward) + "元红包")
                        .put("time_text", "活动截止：2030-12-31").put("is_receive", firstReceived ? 1 : 0));
            }
            return data;
        });
        stub.route("/sdk/red2/receiveActivity1", p -> {
            player(p);
            if (!firstOpen) {
                throw new GameServerStub.Refused("活动未开启");
            }
            if (firstReceived) {
                throw new GameServerStub.Refused("首充红包已领取");
            }
            boolean paid = false;
            for (CoreApi.Order order : stub.core.orders.values()) {
                paid |= order.payStatus == 1;
            }
            if (!paid) {
                throw new GameServerStub.Refused("请先完成首次充值");
            }
            firstReceived = true;
            firstBalance = firstBalance.add(firstReward);
            income("3", "首充红包", firstReward);
            return new JSONObject().put("balance", money(firstBalance));
        });
        stub.route("/sdk/red2/getTaskRedData", p -> {
            player(p);
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < taskTabs.size(); i++) {
                TaskTab tab = taskTabs.get(i);
                JSONArray list = new JSONArray();
                for (Task task : tab.tasks) {
                    JSONObject item = new JSONObject().put("id", task.id).put("title", task.title)
                            .put("red_info", task.reward.signum() > 0 ? "奖励" + money(task.reward) + "元" : "礼包")
                            .put("is_ktx", task.isKtx).put("red_type", String.valueOf(tab.type))
                            .put("status", task.status).put("button_text", task.buttonText).put("item_type", task.itemType);
                    item.put("gift_code", task.giftCode == null ? "" : task.giftCode);
                    list.put(item);
                }
                tabs.put(new JSONObject().put("is_select", i == 0 ? 1 : 0).put("type", tab.type).put("title", tab.title)
                        .put("list", list).put("count", list.length()).put("red_balance", money(tab.balance))
                        .put("withdrawal_list", new JSONArray(tab.amounts))
                        .put("rule", "<b>" + tab.title + "提现规则</b><br/>满1元可提现，每日限1次"));
            }
            return new JSONObject().put("task_red", tabs);
        });
        stub.route("/sdk/red2/receive", p -> {
            player(p);
            String id = GameServerStub.required(p, "id");
            TaskTab tab = tabOfTask(id);
            Task task = task(tab, id);
            if (task.status != 1) {
                throw new GameServerStub.Refused(task.status == 0 ? "任务未达成" : "该红包已领取或已过期");
            }
            if (!task.isKtx.equals("0")) {
                throw new GameServerStub.Refused("该红包需提现到微信或支付宝");
            }
            task.status = 3;
            task.buttonText = "已领取";
            tab.balance = tab.balance.add(task.reward);
            income(String.valueOf(tab.type), task.title, task.reward);
            return new JSONObject().put("red_id", id).put("status", task.status).put("button_text", task.buttonText)
                    .put("type", String.valueOf(tab.type)).put("balance", money(tab.balance)).put("tips", "领取成功");
        });
        stub.route("/sdk/red2/getLoginRedData", p -> {
            player(p);
            JSONArray list = new JSONArray();
            for (LoginPacket packet : singleGift ? Collections.singletonList(giftPacket) : loginPackets) {
                int countdown = countdown(packet);
                JSONObject item = new JSONObject().put("id", packet.id).put("type", packet.type)
                        .put("status", packet.status == 0 && packet.unlockAt != 0 && countdown == 0 ? 1 : packet.status)
                        .put("button_text", packet.buttonText).put("countdown_time", countdown);
                item.put("gift_code", packet.giftCode == null ? "" : packet.giftCode);
                list.put(item);
            }
            return new JSONObject().put("login_red", list).put("withdrawal_list", new JSONArray(new String[]{"0.3", "1", "2"}));
        });
        stub.route("/sdk/red2/receiveLoginRed", p -> {
            player(p);
            LoginPacket packet = loginPacket(GameServerStub.required(p, "red_id"));
            if (packet.status == 2) {
                throw new GameServerStub.Refused("红包已领取");
            }
            if (packet.status == 0 && (packet.unlockAt == 0 || countdown(packet) > 0)) {
                throw new GameServerStub.Refused("当前红包不可领取");
            }
            packet.status = 2;
            packet.buttonText = "已领取";
            JSONObject data = new JSONObject().put("button_text", packet.buttonText).put("tips", "领取成功");
            if (packet.type == 2) {
                packet.giftCode = "LOGIN-" + String.format(Locale.US, "%04d", packet.id) + "-" + p.get("uid");
                return data.put("gift_code", packet.giftCode);
            }
            threeDayBalance = threeDayBalance.add(packet.reward);
            income("1", "登录红包", packet.reward);
            return data.put("balance", money(threeDayBalance));
        });
        stub.route("/sdk/red2/amount", p -> {
            player(p);
            String redType = GameServerStub.required(p, "red_type");
            String accountType = GameServerStub.required(p, "account_type");
            if (!accountType.equals("1") && !accountType.equals("2")) {
                throw new GameServerStub.Refused("请选择提现方式");
            }
            String to = accountType.equals("1") ? "微信" : "支付宝";
            if (redType.equals("1") && p.containsKey("red_id")) {
                // a reached task paid out at once
                String id = p.get("red_id");
                TaskTab tab = tabOfTask(id);
                Task task = task(tab, id);
                if (task.status != 1 || task.isKtx.equals("0")) {
                    throw new GameServerStub.Refused("该红包不能直接提现");
                }
                tab.tasks.remove(task);
                withdrawal(String.valueOf(tab.type), task.title, task.reward, to);
                return new JSONObject().put("red_amount", money(tab.balance)).put("tips", "提现成功，" + money(task.reward) + "元将转入" + to);
            }
            BigDecimal amount = amount(GameServerStub.required(p, "amount"));
            BigDecimal left;
            switch (redType) {
                case "1": {
                    TaskTab tab = tab(GameServerStub.required(p, "type"));
                    tab.balance = left = take(tab.balance, amount);
                    withdrawal(String.valueOf(tab.type), tab.title, amount, to);
                    break;
                }
                case "3":
                    threeDayBalance = left = take(threeDayBalance, amount);
                    withdrawal("1", "三天登录礼", amount, to);
                    break;
                case "5":
                    liveBalance = left = take(liveBalance, amount);
                    withdrawal("2", "主播红包", amount, to);
                    break;
                case "6":
                    firstBalance = left = take(firstBalance, amount);
                    withdrawal("3", "限时送首充", amount, to);
                    break;
                default:
                    throw new GameServerStub.Refused("红包类型错误");
            }
            return new JSONObject().put("red_amount", money(left)).put("tips", "提现成功，" + money(amount) + "元将转入" + to);
        });
        stub.route("/sdk/red2/getIsBindWx", p -> {
            player(p);
            return new JSONObject().put("is_bind_wx", wxBound ? 1 : 0);
        });
        stub.route("/sdk/red2/getIsBindZfb", p -> {
            player(p);
            return aliBound ? new JSONObject().put("tips", "已绑定支付宝账号:" + aliAccount) : new JSONObject();
        });
        stub.route("/sdk/red2/bindAli", p -> {
            player(p);
            String account = GameServerStub.required(p, "account");
            bindAlipay(account, GameServerStub.required(p, "truename"));
            return new JSONObject().put("tips", "支付宝绑定成功");
        });
        stub.route("/sdk/red2/liveRedList", p -> {
            String uid = player(p);
            JSONArray list = new JSONArray();
            for (LiveRed red : page(liveReds, p)) {
                int left = red.count - red.grabbedBy.size();
                list.put(new JSONObject().put("id", red.id).put("title", red.title)
                        .put("tips", red.grabbedBy.contains(uid) ? "已抢过" : left == 0 ? "已抢完" : "剩余" + left + "/" + red.count + "个"));
            }
            return new JSONObject().put("list", list);
        });
        stub.route("/sdk/red2/receiveLiveRed", p -> {
            String uid = player(p);
            LiveRed red = liveRed(GameServerStub.required(p, "red_id"));
            if (red.grabbedBy.contains(uid)) {
                throw new GameServerStub.Refused("你已经抢过这个红包了");
            }
            int left = red.count - red.grabbedBy.size();
            if (left == 0) {
                throw new GameServerStub.Refused("红包已抢完");
            }
            BigDecimal share = left == 1 ? red.left : red.left.divide(new BigDecimal(left), 2, RoundingMode.DOWN);
            red.left = red.left.subtract(share);
            red.grabbedBy.add(uid);
            liveBalance = liveBalance.add(share);
            income("2", red.title, share);
            return new JSONObject().put("red_amount", money(liveBalance)).put("tips", "抢到" + money(share) + "元");
        });
        stub.route("/sdk/red2/sendLiveRed", p -> {
            player(p);
            int num;
            BigDecimal amount;
            try {
                num = Integer.parseInt(GameServerStub.required(p, "red_num"));
            } catch (NumberFormatException e) {
                throw new GameServerStub.Refused("红包个数有误");
            }
            amount = amount(GameServerStub.required(p, "red_amount"));
            String title = GameServerStub.required(p, "red_title");
            GameServerStub.required(p, "red_text");
            if (num <= 0 || amount.compareTo(new BigDecimal("0.01").multiply(new BigDecimal(num))) < 0) {
                throw new GameServerStub.Refused("单个红包金额不能低于0.01元");
            }
            liveReds.add(0, new LiveRed(String.valueOf(++liveSeq), title, num, money(amount)));
            return new JSONObject().put("tips", "红包已发出");
        });
        stub.route("/sdk/red2/walletList", p -> {
            player(p);
            String kind = GameServerStub.required(p, "type");
            String redType = GameServerStub.required(p, "red_type");
            List<WalletEntry> matching = new ArrayList<>();
            for (WalletEntry entry : wallet) {
                if (String.valueOf(entry.kind).equals(kind) && entry.walletType.equals(redType)) {
                    matching.add(entry);
                }
            }
            JSONArray list = new JSONArray();
            for (WalletEntry entry : page(matching, p)) {
                list.put(new JSONObject().put("create_time", entry.time).put("describe", entry.describe));
            }
            return new JSONObject().put("list", list);
        });
        stub.route("/sdk/red2/getGiftPackData", p -> {
            player(p);
            JSONArray list = new JSONArray();
            for (GiftPack pack : page(giftPacks, p)) {
                JSONObject item = new JSONObject().put("id", pack.id).put("title", pack.title).put("red_info", pack.info)
                        .put("status", pack.status).put("button_text", pack.status == 2 ? "复制" : pack.status == 1 ? "领取" : "未达成");
                item.put("gift_code", pack.giftCode == null ? "" : pack.giftCode);
                list.put(item);
            }
            return new JSONObject().put("gift_pack_list", list);
        });
        stub.route("/sdk/red2/getGiftPackReceive", p -> {
            String uid = player(p);
            GiftPack pack = null;
            String id = GameServerStub.required(p, "id");
            for (GiftPack each : giftPacks) {
                if (each.id.equals(id)) {
                    pack = each;
                }
            }
            if (pack == null) {
                throw new GameServerStub.Refused("礼包不存在");
            }
            if (pack.status == 0) {
                throw new GameServerStub.Refused("未满足领取条件");
            }
            if (pack.giftCode == null) {
                pack.giftCode = "GIFT-" + pack.id + "-" + uid;
                pack.status = 2;
            }
            return new JSONObject().put("tips", "领取成功，礼包码已复制").put("status", pack.status)
                    .put("gift_code", pack.giftCode).put("button_text", "复制");
        });
        // the bind QR code's address: opened in WeChat, it binds the player's WeChat
        stub.route("/wx/bind", p -> {
            GameServerStub.required(p, "uid");
            wxBound = true;
            return null;
        });
        stub.route("/sdk/red2/getPopUpData", p -> {
            player(p);
            // a reached live-stream task the float icon offers to claim (through /sdk/red2/receive)
            for (Task task : tab("18").tasks) {
                if (task.status == 1 && task.isKtx.equals("0")) {
                    return new JSONObject().put("red_info", new JSONObject().put("id", task.id));
                }
            }
            return new JSONObject();
        });
    }

    /** Binds the Alipay account; refused without real-name data or when the name differs from it. */
    public void bindAlipay(String account, String truename) throws GameServerStub.Refused {
        synchronized (stub) {
            if (trueName == null) {
                throw new GameServerStub.Refused("请先完成实名认证");
            }
            if (!trueName.equals(truename)) {
                throw new GameServerStub.Refused("姓名与实名信息不一致");
            }
            aliBound = true;
            aliAccount = account;
        }
    }

    /** The logged-in player's uid; refuses a request without login or without a role. */
    private String player(Map<String, String> p) throws GameServerStub.Refused {
        String uid = p.get("uid");
        if (uid == null || uid.isEmpty() || uid.equals("0")) {
            throw new GameServerStub.Refused("请先登录");
        }
        if (p.get("role_id") == null || p.get("role_id").isEmpty()) {
            throw new GameServerStub.Refused("请先进入游戏选择角色");
        }
        return uid;
    }

    private JSONObject info(String uid) throws Exception {
        JSONObject info = new JSONObject().put("uid", uid).put("role_id", "r" + uid).put("role_name", roleName)
                .put("role_level", roleLevel).put("bind_url", stub.baseUrl() + "/wx/bind?uid=" + uid)
                .put("is_bind_wx", wxBound ? 1 : 0).put("is_bind_ali", aliBound ? 1 : 0)
                .put("first_red_balance", money(firstBalance)).put("two_red_balance", money(threeDayBalance))
                .put("tx_rule1", "<b>首充红包</b><br/>满1元可提现").put("tx_rule2", "<b>三天登录礼</b><br/>按档位提现")
                .put("login_days", "2").put("is_receive_first", firstReceived ? 1 : 0)
                .put("live_red_balance", money(liveBalance)).put("ali_rule", "请填写实名认证的姓名和支付宝账号")
                .put("live_rule", "<b>主播红包</b><br/>满0.5元可提现").put("live_open", 1);
        if (aliBound) {
            info.put("ali_account", aliAccount).put("ali_truename", trueName);
        }
        if (zfbBindUrl != null) {
            info.put("zfb_bind_url", zfbBindUrl);
        }
        if (trueName != null) {
            info.put("check_name", SGEncryptUtils.md5(MD5_SALT + trueName));
        }
        return info;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String text) throws GameServerStub.Refused {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new GameServerStub.Refused("请输入正确的金额");
    }

    private static BigDecimal take(BigDecimal balance, BigDecimal amount) throws GameServerStub.Refused {
        if (amount.compareTo(balance) > 0) {
            throw new GameServerStub.Refused("余额不足");
        }
        return balance.subtract(amount);
    }

    private static int countdown(LoginPacket packet) {
        if (packet.status != 0 || packet.unlockAt == 0) {
            return 0;
        }
        return (int) Math.max(0, (packet.unlockAt - System.currentTimeMillis() + 999) / 1000);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) throws GameServerStub.Refused {
        int page;
        int size;
        try {
            page = Integer.parseInt(GameServerStub.required(p, "page"));
            size = Integer.parseInt(GameServerStub.required(p, "pageNum"));
        } catch (NumberFormatException e) {
            throw new GameServerStub.Refused("分页参数有误");
        }
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private TaskTab tab(String type) throws GameServerStub.Refused {
        for (TaskTab tab : taskTabs) {
            if (String.valueOf(tab.type).equals(type)) {
                return tab;
            }
        }
        throw new GameServerStub.Refused("任务红包不存在");
    }

    private TaskTab tabOfTask(String id) throws GameServerStub.Refused {
        for (TaskTab tab : taskTabs) {
            for (Task task : tab.tasks) {
                if (task.id.equals(id)) {
                    return tab;
                }
            }
        }
        throw new GameServerStub.Refused("红包不存在");
    }

    private static Task task(TaskTab tab, String id) {
        for (Task task : tab.tasks) {
            if (task.id.equals(id)) {
                return task;
            }
        }
        return null;
    }

    private LoginPacket loginPacket(String id) throws GameServerStub.Refused {
        for (LoginPacket packet : singleGift ? Collections.singletonList(giftPacket) : loginPackets) {
            if (String.valueOf(packet.id).equals(id)) {
                return packet;
            }
        }
        throw new GameServerStub.Refused("红包不存在");
    }

    private LiveRed liveRed(String id) throws GameServerStub.Refused {
        for (LiveRed red : liveReds) {
            if (red.id.equals(id)) {
                return red;
            }
        }
        throw new GameServerStub.Refused("红包不存在");
    }

    private void income(String walletType, String what, BigDecimal amount) {
        wallet.add(0, new WalletEntry(1, walletType, now(), what + " +" + money(amount) + "元"));
    }

    private void withdrawal(String walletType, String what, BigDecimal amount, String to) {
        wallet.add(0, new WalletEntry(2, walletType, now(), what + "提现到" + to + " -" + money(amount) + "元"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
