/*
 * The in-memory state and the business logic of the stand-in server (see StubServer): users and
 * tokens, tasks with their logs, chat, reports and checks, meetings and sign records, messages,
 * the per-user file cabinet and the box records. Seeded from /server/seed.json at start.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

class Store {

    /** A business error: replied as HTTP 200 with this code and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters (JSON body, form or query), uploaded parts and caller. */
    static class Req {
        final JsonObject p = new JsonObject();
        final Map<String, Part> files = new HashMap<>();
        User user;

        String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        BigDecimal d(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) {
                return null;
            }
            try {
                return new BigDecimal(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数格式错误：" + k);
            }
        }

        Long l(String k) {
            BigDecimal v = d(k);
            return v == null ? null : v.longValue();
        }

        Integer i(String k) {
            BigDecimal v = d(k);
            return v == null ? null : v.intValue();
        }

        long need(String k) {
            Long v = l(k);
            if (v == null) {
                throw new Fail(400, "缺少参数：" + k);
            }
            return v;
        }
    }

    static class Part {
        String filename;
        String contentType;
        byte[] bytes;
    }

    // ---- seeded entities (field names as in the seed and the app's beans) ----
    static class Version {
        String systemcode, versionCode, versionName, url, remark;
    }

    static class Dept {
        Long deptId;
        String simpleName;
    }

    static class Position {
        Long positionId, deptId;
        String name;
    }

    static class User {
        long userId;
        String name, password, sex, phone;
        Long deptId, positionId;
    }

    static class Meeting {
        long id;
        String name, title, address, beginTime, endTime, fileCode, orginName;
        int meetStatus;
    }

    static class MeetPerson {
        long id, meetId, userId;
        int signStatus, voteStatus;
        String remark, signTime;
    }

    static class Msg {
        long id, userId;
        int msgType;
        String content, createTime;
        boolean read;
    }

    static class Cabinet {
        String cabinetCode, parentCode, cabinetName, createTime;
        long userId;
    }

    static class Box {
        String deliveryDate, customerCode, customerName, storedCode, storedName, batchCode, batchName,
                vehicleNo, driver, boxTypeName;
        BigDecimal outNum, backNum, inNum;
        Integer status;
    }

    static class Seed {
        Version version;
        List<Dept> depts;
        List<Position> positions;
        List<User> users;
        List<Meeting> meetings;
        List<MeetPerson> meetPersons;
        List<Msg> messages;
        List<Cabinet> cabinets;
        List<Box> boxes;
    }

    // ---- runtime entities; non-transient fields are what the app reads ----
    static class Attachment {
        String orginName, fileCode, fileName, url;
    }

    static class Task {
        long id;
        String taskCode, insideCode, taskName, taskContent, relTaskCode, relTaskName, endTime;
        Integer remindHour, taskStatus;
        Long deptId, positionId;
        String deptName, positionName, createRealName, createTime;
        List<Attachment> taskAttachmentList = new ArrayList<>();
        transient long creatorId;
        transient List<Map<String, Object>> logs = new ArrayList<>();
        transient List<Map<String, Object>> feeds = new ArrayList<>();
        transient List<Map<String, Object>> reports = new ArrayList<>();
        transient List<Check> checks = new ArrayList<>();
    }

    static class Check {
        long id;
        Integer checkStatus;
        String checkContent, checkResult, checkTime, checkIndex, createRealName;
        List<Attachment> checkAttachmentResultList;
        transient Task task;
    }

    static class StoredFile {
        String fileCode, fileName, orginName, url, createTime, cabinetCode, contentType;
        int type;
        long userId;
        byte[] bytes;
    }

    private final Gson gson = new Gson();
    private final String baseUrl;
    private final Seed seed;
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<Long, Check> checks = new HashMap<>();
    private final List<StoredFile> files = new ArrayList<>();
    private long taskSeq, checkSeq, msgSeq, cabinetSeq, fileSeq;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /server/seed.json", e);
        }
        for (Msg m : seed.messages) {
            msgSeq = Math.max(msgSeq, m.id);
        }
        for (Cabinet c : seed.cabinets) {
            cabinetSeq = Math.max(cabinetSeq, Long.parseLong(c.cabinetCode.substring(1)));
        }
    }

    List<User> users() {
        return seed.users;
    }

    // ---------------------------------------------------------------- helpers
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String require(Req r, String key, String message) {
        String v = r.s(key);
        if (blank(v)) {
            throw new Fail(400, message);
        }
        return v.trim();
    }

    static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (keep.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    static Map<String, Object> page(List<?> all, Req r) {
        int index = r.i("pageIndex") == null || r.i("pageIndex") < 1 ? 1 : r.i("pageIndex");
        int size = r.i("pageSize") == null || r.i("pageSize") < 1 ? 10 : r.i("pageSize");
        int from = Math.min(all.size(), (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        return m("records", new ArrayList<Object>(all.subList(from, to)), "total", all.size(), "size", size,
                "current", index, "pages", (all.size() + size - 1) / size);
    }

    private String deptName(Long id) {
        for (Dept d : seed.depts) {
            if (d.deptId.equals(id)) {
                return d.simpleName;
            }
        }
        return "";
    }

    private Position position(Long id) {
        for (Position p : seed.positions) {
            if (p.positionId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private String positionName(Long id) {
        Position p = position(id);
        return p == null ? "" : p.name;
    }

    private User user(long id) {
        for (User u : seed.users) {
            if (u.userId == id) {
                return u;
            }
        }
        return null;
    }

    private List<Attachment> attachments(String json) {
        List<Attachment> list = new ArrayList<>();
        if (blank(json)) {
            return list;
        }
        try {
            JsonArray arr = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement e : arr) {
                list.add(gson.fromJson(e, Attachment.class));
            }
        } catch (RuntimeException e) {
            throw new Fail(400, "附件格式错误");
        }
        return list;
    }

    private void addMsg(long userId, int type, String content) {
        Msg msg = new Msg();
        msg.id = ++msgSeq;
        msg.userId = userId;
        msg.msgType = type;
        msg.content = content;
        msg.createTime = now();
        seed.messages.add(msg);
    }

    // ---------------------------------------------------------------- session
    Map<String, Object> login(Req r) {
        String name = r.s("name", "").trim();
        String password = r.s("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            throw new Fail(400, "用户名和密码不能为空");
        }
        for (User u : seed.users) {
            if (u.name.equals(name) && u.password.equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return m("token", token, "userId", u.userId, "name", u.name, "sex", u.sex, "phone", u.phone,
                        "deptId", u.deptId, "deptName", deptName(u.deptId),
                        "positionId", u.positionId, "positionName", positionName(u.positionId));
            }
        }
        throw new Fail(401, "用户名或密码错误");
    }

    User byToken(String token) {
        User u = token == null ? null : tokens.get(token.trim());
        if (u == null) {
            throw new Fail(401, "未登录或登录已失效，请重新登录");
        }
        return u;
    }

    Object version(Req r) {
        Version v = seed.version;
        String code = r.s("systemcode");
        if (code != null && !code.equals(v.systemcode)) {
            throw new Fail(404, "未找到该系统的版本信息");
        }
        return m("versionCode", v.versionCode, "versionName", v.versionName, "url", v.url, "remark", v.remark);
    }

    // ---------------------------------------------------------------- organisation
    Object depts(Req r) {
        List<Object> out = new ArrayList<>();
        for (Dept d : seed.depts) {
            out.add(m("deptId", d.deptId, "simpleName", d.simpleName));
        }
        return out;
    }

    Object positions(Req r) {
        long deptId = r.need("deptId");
        List<Object> out = new ArrayList<>();
        for (Position p : seed.positions) {
            if (p.deptId == deptId) {
                out.add(m("positionId", p.positionId, "name", p.name));
            }
        }
        return out;
    }

    private static final int[] GB_BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The first letter of a name: a Latin letter as is, a common hanzi by its pinyin (GB2312 order). */
    static String letter(String name) {
        if (blank(name)) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if (c < 128) {
            char u = Character.toUpperCase(c);
            return u >= 'A' && u <= 'Z' ? String.valueOf(u) : "#";
        }
        try {
            byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (b.length == 2) {
                int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
                for (int i = GB_LETTERS.length() - 1; i >= 0; i--) {
                    if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                        return String.valueOf(GB_LETTERS.charAt(i));
                    }
                }
            }
        } catch (RuntimeException e) {
            // no GB2312 charset: fall through
        }
        return "#";
    }

    Object userIndex(Req r) {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Map<String, List<String>> groups = new TreeMap<>((a, b) -> a.equals("#") ? (b.equals("#") ? 0 : 1)
                : b.equals("#") ? -1 : a.compareTo(b));
        for (User u : seed.users) {
            String key = letter(u.name);
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<String>());
            }
            groups.get(key).add(u.name);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : groups.entrySet()) {
            Collections.sort(e.getValue(), collator);
            List<Object> names = new ArrayList<>();
            for (String n : e.getValue()) {
                names.add(m("name", n));
            }
            out.add(m("letter", e.getKey(), "data", names));
        }
        return out;
    }

    // ---------------------------------------------------------------- tasks
    private Task task(Req r) {
        Long id = r.l("id");
        String code = r.s("taskCode");
        for (Task t : tasks) {
            if (id != null ? t.id == id : t.taskCode.equals(code)) {
                return t;
            }
        }
        throw new Fail(404, "任务不存在");
    }

    private void log(Task t, User u, String remark) {
        t.logs.add(m("remark", remark, "createTime", now(), "createRealName", u.name));
    }

    private static boolean isCreator(Task t, User u) {
        return t.creatorId == u.userId;
    }

    private static boolean isExecutor(Task t, User u) {
        return t.positionId != null && t.positionId.equals(u.positionId);
    }

    private static void status(Task t, String message, int... allowed) {
        for (int s : allowed) {
            if (t.taskStatus == s) {
                return;
            }
        }
        throw new Fail(409, message);
    }

    private List<Task> taskList(Req r, Predicate<Task> mine) {
        final String name = r.s("taskName", "").trim();
        final Integer st = r.i("taskStatus");
        List<Task> out = filter(tasks, t -> mine.test(t) && (name.isEmpty() || t.taskName.contains(name))
                && (st == null || st == -100 || st.equals(t.taskStatus)));
        Collections.reverse(out);
        return out;
    }

    Object myTasks(Req r) {
        final User u = r.user;
        return page(taskList(r, t -> isCreator(t, u)), r);
    }

    Object myExecTasks(Req r) {
        final User u = r.user;
        return page(taskList(r, t -> isExecutor(t, u)), r);
    }

    Object createAndExecList(Req r) {
        final User u = r.user;
        r.p.remove("taskName");
        r.p.remove("taskStatus");
        return taskList(r, t -> isCreator(t, u) || isExecutor(t, u));
    }

    Object detail(Req r) {
        return task(r);
    }

    /** Sets the related task when one is sent. */
    private void relTask(Task t, Req r) {
        String code = r.s("relTaskCode");
        if (!blank(code)) {
            for (Task o : tasks) {
                if (o.taskCode.equals(code)) {
                    t.relTaskCode = code;
                    t.relTaskName = o.taskName;
                    return;
                }
            }
            throw new Fail(404, "关联任务不存在");
        }
    }

    Object createTask(Req r) {
        User u = r.user;
        Task t = new Task();
        t.taskName = require(r, "taskName", "请输入任务名称");
        t.taskContent = r.s("taskContent", "");
        t.endTime = require(r, "endTime", "请选择结束时间");
        t.remindHour = r.i("remindHour") == null ? 6 : r.i("remindHour");
        relTask(t, r);
        t.taskAttachmentList = attachments(r.s("taskAttachmentStr"));
        t.id = ++taskSeq;
        t.taskCode = "RW" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", t.id);
        int own = 1;
        for (Task o : tasks) {
            own += o.creatorId == u.userId ? 1 : 0;
        }
        t.insideCode = "NB" + u.userId + "-" + String.format("%03d", own);
        t.taskStatus = 0;
        t.creatorId = u.userId;
        t.createRealName = u.name;
        t.createTime = now();
        tasks.add(t);
        log(t, u, "创建任务");
        return m("id", t.id, "taskCode", t.taskCode);
    }

    Object editTask(Req r) {
        Task t = task(r);
        if (!isCreator(t, r.user)) {
            throw new Fail(403, "只有任务创建人可以修改任务");
        }
        status(t, "只有待分配的任务可以修改", 0);
        if (r.p.has("taskName")) {
            t.taskName = require(r, "taskName", "请输入任务名称");
        }
        if (r.p.has("taskContent")) {
            t.taskContent = r.s("taskContent", "");
        }
        if (r.p.has("endTime")) {
            t.endTime = require(r, "endTime", "请选择结束时间");
        }
        if (r.i("remindHour") != null) {
            t.remindHour = r.i("remindHour");
        }
        // the edit screen sends its related task every time: none sent means none
        t.relTaskCode = null;
        t.relTaskName = null;
        relTask(t, r);
        if (r.p.has("taskAttachmentStr")) {
            t.taskAttachmentList = attachments(r.s("taskAttachmentStr"));
        }
        log(t, r.user, "修改任务");
        return null;
    }

    Object assign(Req r) {
        Task t = task(r);
        if (!isCreator(t, r.user)) {
            throw new Fail(403, "只有任务创建人可以分配任务");
        }
        status(t, "只有待分配的任务可以分配", 0);
        long deptId = r.need("deptId");
        Position p = position(r.l("positionId"));
        if (p == null || p.deptId != deptId) {
            throw new Fail(400, "请选择该部门下的岗位");
        }
        t.deptId = deptId;
        t.deptName = deptName(deptId);
        t.positionId = p.positionId;
        t.positionName = p.name;
        t.taskStatus = 10;
        log(t, r.user, "分配任务给 " + t.deptName + "/" + t.positionName);
        for (User u : seed.users) {
            if (p.positionId.equals(u.positionId)) {
                addMsg(u.userId, 1, "您有一条新任务【" + t.taskName + "】待接收");
            }
        }
        return null;
    }

    Object cancel(Req r) {
        Task t = task(r);
        if (!isCreator(t, r.user)) {
            throw new Fail(403, "只有任务创建人可以取消任务");
        }
        status(t, "当前状态的任务不能取消", 0, 10);
        t.taskStatus = -10;
        log(t, r.user, "取消任务");
        return null;
    }

    Object accept(Req r) {
        Task t = task(r);
        if (!isExecutor(t, r.user)) {
            throw new Fail(403, "该任务未分配给您的岗位");
        }
        status(t, "只有已分配的任务可以接收", 10);
        t.taskStatus = 15;
        log(t, r.user, "接受任务");
        addMsg(t.creatorId, 2, r.user.name + "已接受任务【" + t.taskName + "】");
        return null;
    }

    Object logs(Req r) {
        return task(r).logs;
    }

    private Object feed(Req r, int type) {
        Task t = task(r);
        if (!isCreator(t, r.user) && !isExecutor(t, r.user)) {
            throw new Fail(403, "您不是该任务的参与人");
        }
        String des = require(r, "des", "请输入内容");
        String title = type == 0 ? r.s("tilte", "") : null;
        t.feeds.add(m("feedType", type, "tilte", title, "des", des, "createTime", now(),
                "createRealName", r.user.name));
        log(t, r.user, type == 0 ? "反馈：" + title : "回复反馈");
        return null;
    }

    Object addFeed(Req r) {
        return feed(r, 0);
    }

    Object backFeed(Req r) {
        return feed(r, 1);
    }

    Object feeds(Req r) {
        return task(r).feeds;
    }

    Object report(Req r) {
        Task t = task(r);
        if (!isExecutor(t, r.user)) {
            throw new Fail(403, "只有任务执行人可以上报进度");
        }
        status(t, "任务接受后才能上报进度", 15, 25);
        BigDecimal p = r.d("totalProgress");
        if (p == null || p.signum() < 0 || p.compareTo(new BigDecimal(100)) > 0) {
            throw new Fail(400, "完成进度应在0到100之间");
        }
        if (!t.reports.isEmpty()) {
            BigDecimal last = (BigDecimal) t.reports.get(t.reports.size() - 1).get("totalProgress");
            if (p.compareTo(last) < 0) {
                throw new Fail(400, "完成进度不能小于上次上报的" + last.toPlainString() + "%");
            }
        }
        t.reports.add(m("totalProgress", p, "execContent", require(r, "execContent", "请输入执行情况"),
                "createTime", now(), "createRealName", r.user.name,
                "attachmentParamList", attachments(r.s("reportAttachmentStr"))));
        log(t, r.user, "上报进度：" + p.toPlainString() + "%");
        return null;
    }

    Object reports(Req r) {
        return task(r).reports;
    }

    Object addCheck(Req r) {
        Task t = task(r);
        if (!isExecutor(t, r.user)) {
            throw new Fail(403, "只有任务执行人可以申请验收");
        }
        status(t, "只有已接受的任务可以申请验收", 15);
        Check c = new Check();
        c.id = ++checkSeq;
        c.task = t;
        c.checkStatus = 0;
        c.checkContent = r.s("checkContent", "");
        c.checkResult = "";
        c.checkTime = now();
        c.checkIndex = String.valueOf(t.checks.size() + 1);
        c.createRealName = r.user.name;
        c.checkAttachmentResultList = attachments(r.s("checkAttachmentStr"));
        t.checks.add(c);
        checks.put(c.id, c);
        t.taskStatus = 25;
        log(t, r.user, "申请第" + c.checkIndex + "次验收");
        return null;
    }

    Object updateCheck(Req r) {
        Check c = checks.get(r.need("id"));
        if (c == null) {
            throw new Fail(404, "验收记录不存在");
        }
        Task t = c.task;
        if (!isCreator(t, r.user)) {
            throw new Fail(403, "只有任务创建人可以验收");
        }
        Integer st = r.i("checkStatus");
        if (st == null || (st != 1 && st != 2)) {
            throw new Fail(400, "请选择验收结果");
        }
        if (c.checkStatus != 0 || t.taskStatus != 25) {
            throw new Fail(409, "该验收申请已处理");
        }
        c.checkStatus = st;
        c.checkResult = r.s("checkResult", "");
        c.checkTime = now();
        t.taskStatus = st == 2 ? 30 : 15;
        log(t, r.user, st == 2 ? "验收通过" : "验收未通过");
        return null;
    }

    Object checkList(Req r) {
        return task(r).checks;
    }

    // ---------------------------------------------------------------- meetings
    private Meeting meeting(long id) {
        for (Meeting mt : seed.meetings) {
            if (mt.id == id) {
                return mt;
            }
        }
        throw new Fail(404, "会议不存在");
    }

    private List<MeetPerson> persons(long meetId) {
        return filter(seed.meetPersons, p -> p.meetId == meetId);
    }

    Object notices(Req r) {
        List<Object> out = new ArrayList<>();
        for (Meeting mt : seed.meetings) {
            for (MeetPerson p : persons(mt.id)) {
                if (p.userId == r.user.userId) {
                    out.add(m("id", mt.id, "name", mt.name, "beginTime", mt.beginTime, "meetStatus", mt.meetStatus));
                    break;
                }
            }
        }
        return page(out, r);
    }

    Object noticeDetail(Req r) {
        Meeting mt = meeting(r.need("id"));
        return m("id", mt.id, "name", mt.name, "title", mt.title, "address", mt.address, "beginTime", mt.beginTime,
                "orginName", mt.orginName);
    }

    Object mySigns(Req r) {
        int st = r.i("signStatus") == null ? 0 : r.i("signStatus");
        List<Object> out = new ArrayList<>();
        for (MeetPerson p : seed.meetPersons) {
            if (p.userId == r.user.userId && p.signStatus == st) {
                Meeting mt = meeting(p.meetId);
                List<MeetPerson> all = persons(mt.id);
                int signed = filter(all, x -> x.signStatus == 1).size();
                out.add(m("id", p.id, "meetId", mt.id, "endTime", mt.endTime, "orginName", mt.orginName,
                        "finishInfo", signed + "/" + all.size()));
            }
        }
        return page(out, r);
    }

    Object myDetail(Req r) {
        Meeting mt = meeting(r.need("meetId"));
        for (MeetPerson p : persons(mt.id)) {
            if (p.userId == r.user.userId) {
                return m("id", p.id, "meetId", mt.id, "fileCode", mt.fileCode, "orginName", mt.orginName,
                        "endTime", mt.endTime, "remark", p.remark, "signStatus", p.signStatus,
                        "voteStatus", p.voteStatus, "signTime", p.signTime);
            }
        }
        throw new Fail(404, "您不在该会议的会签名单中");
    }

    Object personList(Req r) {
        Meeting mt = meeting(r.need("meetId"));
        List<Object> out = new ArrayList<>();
        for (MeetPerson p : persons(mt.id)) {
            User u = user(p.userId);
            out.add(m("userName", u.name, "deptName", deptName(u.deptId), "positionName", positionName(u.positionId),
                    "signStatus", p.signStatus, "voteStatus", p.voteStatus, "remark", p.remark));
        }
        return out;
    }

    Object sign(Req r) {
        long id = r.need("id");
        for (MeetPerson p : seed.meetPersons) {
            if (p.id == id) {
                if (p.userId != r.user.userId) {
                    throw new Fail(403, "不能代他人签署");
                }
                if (p.signStatus == 1) {
                    throw new Fail(409, "您已签署，不能重复签署");
                }
                Integer vote = r.i("voteStatus");
                if (vote == null || (vote != 1 && vote != 2)) {
                    throw new Fail(400, "请选择同意或不同意");
                }
                p.signStatus = 1;
                p.voteStatus = vote;
                p.remark = r.s("remark");
                p.signTime = now();
                return null;
            }
        }
        throw new Fail(404, "会签记录不存在");
    }

    // ---------------------------------------------------------------- messages
    Object messages(Req r) {
        final int type = r.i("msgType") == null ? 1 : r.i("msgType");
        List<Object> out = new ArrayList<>();
        for (int k = seed.messages.size() - 1; k >= 0; k--) {
            Msg msg = seed.messages.get(k);
            if (msg.userId == r.user.userId && msg.msgType == type) {
                out.add(m("id", msg.id, "msgType", msg.msgType, "content", msg.content,
                        "createTime", msg.createTime, "read", msg.read));
            }
        }
        return page(out, r);
    }

    // ---------------------------------------------------------------- file cabinet
    private Cabinet cabinet(User u, String code) {
        for (Cabinet c : seed.cabinets) {
            if (c.userId == u.userId && c.cabinetCode.equals(code)) {
                return c;
            }
        }
        throw new Fail(404, "文件柜不存在");
    }

    private static Map<String, Object> fileInfo(int type, String code, String fileName, String orginName, String url,
                                                String createTime) {
        return m("type", type, "fileCode", code, "fileName", fileName, "orginName", orginName, "url", url,
                "createTime", createTime);
    }

    Object cabinetList(Req r) {
        String parent = r.s("parentCode", "");
        if (!parent.isEmpty()) {
            cabinet(r.user, parent);
        }
        List<Object> out = new ArrayList<>();
        for (Cabinet c : seed.cabinets) {
            if (c.userId == r.user.userId && c.parentCode.equals(parent)) {
                out.add(fileInfo(0, c.cabinetCode, c.cabinetName, c.cabinetName, null, c.createTime));
            }
        }
        for (StoredFile f : files) {
            if (f.userId == r.user.userId && f.cabinetCode.equals(parent)) {
                out.add(fileInfo(f.type, f.fileCode, f.fileName, f.orginName, f.url, f.createTime));
            }
        }
        return out;
    }

    Object parentCode(Req r) {
        Cabinet c = cabinet(r.user, require(r, "cabinetCode", "缺少参数：cabinetCode"));
        if (c.parentCode.isEmpty()) {
            return null;
        }
        Cabinet p = cabinet(r.user, c.parentCode);
        return m("parentCode", p.cabinetCode, "parentName", p.cabinetName);
    }

    Object addCabinet(Req r) {
        String parent = r.s("parentCode", "");
        if (!parent.isEmpty()) {
            cabinet(r.user, parent);
        }
        String name = require(r, "cabinetName", "请输入文件柜名称");
        for (Cabinet c : seed.cabinets) {
            if (c.userId == r.user.userId && c.parentCode.equals(parent) && c.cabinetName.equals(name)) {
                throw new Fail(409, "该目录下已有同名文件柜");
            }
        }
        Cabinet c = new Cabinet();
        c.cabinetCode = "C" + (++cabinetSeq);
        c.parentCode = parent;
        c.cabinetName = name;
        c.userId = r.user.userId;
        c.createTime = now();
        seed.cabinets.add(c);
        return fileInfo(0, c.cabinetCode, name, name, null, c.createTime);
    }

    /** File type by extension: 1 document, 2 slides, 3 sheet, 4 video, 5 image. */
    static int fileType(String ext) {
        if (ext.matches("pptx?")) {
            return 2;
        }
        if (ext.matches("xlsx?|csv")) {
            return 3;
        }
        if (ext.matches("mp4|3gp|avi|mov|mkv|wmv|flv")) {
            return 4;
        }
        if (ext.matches("jpe?g|png|gif|bmp|webp")) {
            return 5;
        }
        return 1;
    }

    Object addFile(Req r) {
        Part part = r.files.get("file");
        if (part == null) {
            throw new Fail(400, "请选择要上传的文件");
        }
        String cabinetCode = r.s("cabinetCode", "");
        if (!cabinetCode.isEmpty()) {
            cabinet(r.user, cabinetCode);
        }
        StoredFile f = new StoredFile();
        f.orginName = blank(r.s("orginName")) ? part.filename : r.s("orginName");
        if (blank(f.orginName)) {
            f.orginName = "file";
        }
        int dot = f.orginName.lastIndexOf('.');
        String ext = dot < 0 ? "" : f.orginName.substring(dot + 1).toLowerCase(Locale.ROOT);
        f.fileCode = "F" + (++fileSeq);
        f.fileName = f.fileCode + (ext.isEmpty() ? "" : "." + ext);
        f.url = baseUrl + "files/" + f.fileName;
        f.type = fileType(ext);
        f.cabinetCode = cabinetCode;
        f.userId = r.user.userId;
        f.createTime = now();
        f.contentType = part.contentType == null || part.contentType.startsWith("application/octet-stream")
                ? URLConnection.guessContentTypeFromName(f.fileName) : part.contentType;
        f.bytes = part.bytes;
        files.add(f);
        return fileInfo(f.type, f.fileCode, f.fileName, f.orginName, f.url, f.createTime);
    }

    StoredFile file(String fileName) {
        for (StoredFile f : files) {
            if (f.fileName.equals(fileName)) {
                return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- boxes
    private static String date(Req r, String key) {
        String v = require(r, key, "请选择配送日期").split(" ")[0].replace('/', '-').replace('.', '-');
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(v));
        } catch (java.text.ParseException e) {
            throw new Fail(400, "配送日期格式错误");
        }
    }

    /** The least advanced stage of the boxes: 0 created, 10 out, 15 back, 20 all in the warehouse. */
    private static int boxStatus(Box b) {
        if (b.outNum.signum() == 0) {
            return 0;
        }
        return b.inNum.compareTo(b.outNum) >= 0 ? 20 : b.backNum.compareTo(b.outNum) >= 0 ? 15 : 10;
    }

    private static Map<String, Object> row(Box b) {
        return m("deliveryDate", b.deliveryDate, "customerCode", b.customerCode, "customerName", b.customerName,
                "storedCode", b.storedCode, "storedName", b.storedName, "batchCode", b.batchCode,
                "batchName", b.batchName, "vehicleNo", b.vehicleNo, "driver", b.driver, "boxTypeName", b.boxTypeName,
                "outNum", b.outNum, "backNum", b.backNum, "inNum", b.inNum,
                "status", b.status != null ? b.status : boxStatus(b));
    }

    private static String join(List<Box> g, Function<Box, String> f) {
        List<String> seen = new ArrayList<>();
        for (Box b : g) {
            String v = f.apply(b);
            if (v != null && !seen.contains(v)) {
                seen.add(v);
            }
        }
        return String.join("、", seen);
    }

    /** The rows of one date grouped by key, each group summed into one row, kept if it matches. */
    private List<Object> grouped(Req r, Function<Box, String> key, Predicate<Box> keep) {
        String day = date(r, "deliverydate");
        Map<String, List<Box>> groups = new LinkedHashMap<>();
        for (Box b : seed.boxes) {
            if (b.deliveryDate.equals(day)) {
                String k = key.apply(b);
                if (!groups.containsKey(k)) {
                    groups.put(k, new ArrayList<Box>());
                }
                groups.get(k).add(b);
            }
        }
        List<Object> out = new ArrayList<>();
        for (List<Box> g : groups.values()) {
            Box s = new Box();
            s.deliveryDate = day;
            s.customerCode = join(g, b -> b.customerCode);
            s.customerName = join(g, b -> b.customerName);
            s.storedCode = join(g, b -> b.storedCode);
            s.storedName = join(g, b -> b.storedName);
            s.batchCode = join(g, b -> b.batchCode);
            s.batchName = join(g, b -> b.batchName);
            s.vehicleNo = join(g, b -> b.vehicleNo);
            s.driver = join(g, b -> b.driver);
            s.boxTypeName = join(g, b -> b.boxTypeName);
            s.outNum = BigDecimal.ZERO;
            s.backNum = BigDecimal.ZERO;
            s.inNum = BigDecimal.ZERO;
            for (Box b : g) {
                s.outNum = s.outNum.add(b.outNum);
                s.backNum = s.backNum.add(b.backNum);
                s.inNum = s.inNum.add(b.inNum);
            }
            if (keep.test(s)) {
                out.add(row(s));
            }
        }
        return out;
    }

    Object noInputStores(Req r) {
        return grouped(r, b -> b.customerCode + "|" + b.storedCode + "|" + b.batchCode, s -> s.outNum.signum() == 0);
    }

    Object vehiclesNoBack(Req r) {
        return grouped(r, b -> b.vehicleNo + "|" + b.batchCode, s -> s.outNum.compareTo(s.backNum) > 0);
    }

    Object vehiclesNoInWare(Req r) {
        return grouped(r, b -> b.vehicleNo + "|" + b.batchCode, s -> s.backNum.compareTo(s.inNum) > 0);
    }

    private List<Object> rows(Req r, String... keys) {
        String day = date(r, "deliveryDate");
        List<Object> out = new ArrayList<>();
        for (Box b : seed.boxes) {
            Map<String, Object> row = row(b);
            boolean keep = b.deliveryDate.equals(day);
            for (String k : keys) {
                String want = r.s(k, "");
                keep &= want.isEmpty() || want.equals(row.get(k));
            }
            if (keep) {
                out.add(row);
            }
        }
        return out;
    }

    Object storeDayDetail(Req r) {
        return rows(r, "customerCode", "storedCode", "vehicleNo", "batchCode");
    }

    Object traceDetail(Req r) {
        return rows(r, "vehicleNo", "batchCode");
    }
}
