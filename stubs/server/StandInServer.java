/*
 * Stand-in server for the app's back ends (reportcenter.example:18040, netread.example and
 * exam.netread.example:18500, practice.example:8080, test.example:30081): answers every endpoint
 * the app calls from a JSON data file and in-memory state; not the real servers.
 * Data: -Dstub.data=<file> (default stubs/data.json); images are served from stubs/images.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {
    static final String IMG = "http://reportcenter.example:18040/img/";
    static final String REPORT = "http://test.example:30081/teacher/mobile/";
    static final String[] ROLES = {"Normal", "Broker", "Arbiter"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Data { List<User> users; List<Student> students; List<Exam> exams; }
    static class User { String account, password, userId, personid, name, orgaName, logo; List<Map<String, String>> platforms; List<Object> teachings; }
    static class Student { String stu, name, classId, className; }
    static class Exam { String id, name, examType, gradeName, examDate; int source = 1; boolean reported, hide; Map<String, Integer> leaders; List<String> teachers; List<Subject> subjects; }
    static class Subject { String id, name, icon = "avatar.png"; int studentCount, status = 2; List<Item> items; transient Exam exam; }
    static class Item { String id, caption; int pages = 1, markTimes = 1, scoreError; List<String> images; List<Point> points; List<Marker> markers; List<String> papers; List<Mark> marks; transient Subject subject; }
    static class Point { String title; float max, step = 1; }
    static class Marker { String id, person, role; transient Item item; }
    static class Mark { String marker, stu; List<Float> points; float score; boolean problem; }

    static Data data;
    static File images;
    static final Map<String, User> sessions = new HashMap<>();
    static final Map<String, Integer> categories = new HashMap<>();
    static final Map<String, Marker> chosen = new HashMap<>();
    static final Map<String, Marker> markers = new HashMap<>();

    /** Starts the four listeners and returns; a second call in the same JVM does nothing. */
    public static synchronized void main(String[] args) throws IOException {
        if (data != null) return;
        File file = new File(System.getProperty("stub.data", "stubs/data.json"));
        images = new File("stubs/images");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, Data.class);
        }
        if (data.students == null) data.students = new ArrayList<>();
        for (Exam e : data.exams) {
            if (e.examDate != null && e.examDate.matches("-?\\d+d")) {
                e.examDate = LocalDate.now().plusDays(Integer.parseInt(e.examDate.replace("d", ""))).toString();
            }
            if (e.subjects == null) e.subjects = new ArrayList<>();
            for (Subject s : e.subjects) {
                s.exam = e;
                for (Item it : s.items) {
                    it.subject = s;
                    if (it.marks == null) it.marks = new ArrayList<>();
                    for (Mark k : it.marks) if (k.points != null) for (Float f : k.points) k.score += f;
                    for (Marker k : it.markers) { k.item = it; markers.put(k.id, k); }
                }
            }
        }
        for (int port : new int[]{18040, 18500, 8080, 30081}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        System.out.println("Stand-in server on 127.0.0.1:18040,18500,8080,30081 with " + file);
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> q = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), q);
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("x-www-form-urlencoded")) parse(body, q);
            JsonObject json = body.trim().startsWith("{") ? GSON.fromJson(body, JsonObject.class) : new JsonObject();
            Object r;
            synchronized (StandInServer.class) {
                r = route(path, q, json);
            }
            if (r == null) {
                status = 404;
                r = fail("404404", "没有该接口: " + path);
            }
            if (r instanceof byte[]) {
                type = "image/png";
                out = (byte[]) r;
            } else if (r instanceof String) {
                type = "text/html;charset=UTF-8";
                out = ((String) r).getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            out = GSON.toJson(fail("400400", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(fail("500500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static Object route(String p, Map<String, String> q, JsonObject b) throws IOException {
        String[] seg = p.split("/");
        if (p.startsWith("/img/")) {
            File f = new File(images, p.substring(5));
            return f.isFile() && !p.contains("..") ? Files.readAllBytes(f.toPath()) : null;
        }
        if (p.startsWith("/practice_interface/")) return gateway(q);
        if (p.startsWith("/ez/api/mobile/tasks/") && seg.length == 6) return messages(seg[5]);
        if (p.startsWith("/ez/api/mobile/taskprogress/") && seg.length == 7) return progressPage(false, seg[5], seg[6]);
        if (p.startsWith("/ez/api/mobile/subjectsprogress/") && seg.length == 7) return progressPage(true, seg[5], seg[6]);
        if (p.startsWith("/exam-service/mobile/subjectSpeed/") && seg.length == 5) return subjectSpeed(seg[4]);
        if (p.startsWith("/exam-service/mobile/teacherprogress/") && seg.length == 7) {
            Item it = item(seg[5]);
            User u = user(seg[4]);
            return it == null || u == null ? fail("200001", "未找到该题") : ok(m("teacherprogress", zg(it, u, 4).get("teacherprogress")));
        }
        if (p.matches("/teacher/mobile/(achievement|report|mobileClassOverview)")) return reportPage(seg[3], exam(q.get("examId")));
        switch (p) {
            case "/communal-service/user/loginV3": return login(b);
            case "/communal-service/user/logout":
                return sessions.remove(String.valueOf(q.get("usessionid"))) != null ? m("retCode", "000000", "msg", "退出成功")
                        : fail("100003", "登录已失效，请重新登录");
            case "/basedata-service/queryTeachings": {
                User u = user(q.get("userId"));
                return u == null ? fail("100404", "用户不存在") : ok(m("teachings", u.teachings == null ? new ArrayList<>() : u.teachings));
            }
            case "/exam-service/exam/queryExamTasksForApp": return examList(user(need(q, "userId")));
            case "/exam-service/mobile/userZgitemsInfo":
            case "/exam-service/mobile/subjectZgitemProgress": {
                User u = user(q.get("userId"));
                Subject s = subject(q.get("subjectId"));
                if (u == null || s == null || q.containsKey("examId") && !s.exam.id.equals(q.get("examId"))) return fail("200001", "未找到该科目");
                int role = lead(s.exam, u);
                List<Object> list = new ArrayList<>();
                for (Item it : s.items) if (role < 4 || !mine(it, u.personid).isEmpty()) list.add(zg(it, u, role));
                if (q.containsKey("examId")) return ok(m("taskprogress", list));
                return ok(m("tasks", m("name", s.name, "id", s.id, "icon", IMG + s.icon, "subjectGroupleader", role == 0, "zgItems", list)));
            }
            case "/sta-service/appReading/examList": return reports(q);
            case "/ezp-service/mobile/index": return index(resolve(q.get("markItemId"), q.get("markerId"), true));
            case "/ezp-service/mobile/get": {
                Marker k = resolve(q.get("markItemId"), q.get("markerId"), false);
                if (k == null) return fail("200001", "未找到评卷任务");
                List<String> queue = queue(k);
                return ok(queue.isEmpty() ? m("completed", true) : m("completed", false, "dto", dto(k.item, queue.get(0), null, queue.size())));
            }
            case "/ezp-service/mobile/getHistory": {
                Marker k = resolve(q.get("markItemId"), q.get("markerId"), false);
                if (k == null) return fail("200001", "未找到评卷任务");
                List<Object> list = new ArrayList<>();
                for (Mark x : history(k)) if (!x.problem) list.add(dto(k.item, x.stu, x, queue(k).size()));
                int start = Math.max(1, num(q.get("start"), 1)), size = num(q.get("size"), 10000);
                return ok(m("histories", list.subList(Math.min(start - 1, list.size()), Math.min(start - 1 + size, list.size()))));
            }
            case "/ezp-service/mobile/submit":
            case "/ezp-service/mobile/submitError":
            case "/ezp-service/mobile/reSubmit": {
                Marker k = resolve(str(b, "markItemId"), str(b, "markerId"), false);
                String stu = k == null ? null : stuOf(k.item, str(b, "hash"));
                if (stu == null || !("sk-" + stu).equals(str(b, "sheetKey"))) return fail("200001", "未找到评卷任务或试卷");
                float score = b.has("score") ? b.get("score").getAsFloat() : 0;
                List<Float> points = new ArrayList<>();
                if (b.has("pointsScore")) for (JsonElement e : b.getAsJsonArray("pointsScore")) points.add(e.getAsFloat());
                if (p.endsWith("reSubmit")) {
                    Mark x = markBy(k.item, stu, k.id);
                    if (x == null || x.problem) return fail("200003", "未找到该试卷的评分记录");
                    x.score = score;
                    x.points = points;
                    return ok("回评成功");
                }
                boolean problem = p.endsWith("Error");
                if (problem && !"Normal".equals(k.role)) return fail("200004", "只有评卷员可以提交问题卷");
                String err = add(k, stu, problem ? 0 : score, problem ? null : points, problem);
                return err == null ? ok(m("notMarkCount", queue(k).size())) : fail("200002", err);
            }
            case "/ezp-service/addMarkCatagory":
            case "/ezp-service/removeMarkCatagory": {
                String h = str(b, "handlerEntityKey");
                if (itemOfHash(h) == null) return fail("200005", "试卷不存在");
                if (p.endsWith("addMarkCatagory")) categories.put(h, b.get("catagory").getAsInt());
                else if (Integer.valueOf(b.get("catagory").getAsInt()).equals(categories.get(h))) categories.remove(h);
                return ok("成功");
            }
            case "/ezp-service/mobile/queryAllMarkItemMarker": {
                User u = user(q.get("userId"));
                Subject s = subject(q.get("subjectId"));
                if (u == null || s == null) return m("retCode", "200001", "msg", "未找到该科目");
                String role = q.get("role");
                List<Object> list = new ArrayList<>();
                for (Item it : s.items) {
                    for (Marker k : mine(it, u.personid)) {
                        if (role == null || role.isEmpty() || role.equals(k.role)) {
                            list.add(m("squareId", Long.parseLong(it.id), "titleName", it.caption, "seq", list.size() + 1, "markItemName", it.caption, "marker", marker(k)));
                        }
                    }
                }
                return m("retCode", "000000", "msg", "", "result", list);
            }
            case "/ezp-service/queryMarkerTimeSpend": {
                Marker k = markers.get(q.get("markerId"));
                return k == null ? fail("200001", "未找到评卷任务") : ok(m("markerId", k.id, "count", history(k).size(), "notMarkCount", queue(k).size()));
            }
            default: return null;
        }
    }

    // ---- login and the practice gateway ----

    static Object login(JsonObject b) {
        User u = null;
        for (User x : data.users) if (x.account.equals(str(b, "username"))) u = x;
        if (u == null || !u.password.equals(str(b, "password"))) return fail("100001", "账号或密码错误");
        if (u.platforms != null && u.platforms.size() > 1) {
            String code = str(b, "platformCode");
            if (code == null) return m("retCode", "301000", "msg", "该账号属于多个平台，请选择登录平台", "result", m("platList", u.platforms));
            Map<String, String> plat = null;
            for (Map<String, String> x : u.platforms) {
                if (x.get("platformCode").equals(code) && x.get("platformUrl").equals(str(b, "platformUrl")) && x.get("encryption").equals(str(b, "encryption"))) plat = x;
            }
            if (plat == null) return fail("100002", "登录平台信息有误");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u);
        return ok(m("user", userJson(u, sid), "platList", new ArrayList<>()));
    }

    static Map<String, Object> userJson(User u, String sid) {
        return m("userId", u.userId, "personid", u.personid, "account", u.account, "name", u.name, "orgaName", u.orgaName,
                "userLogo", IMG + u.logo, "sessionId", sid, "usessionid", sid, "resultCode", "000000");
    }

    static Object gateway(Map<String, String> q) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : q.entrySet()) if (!e.getKey().equals("sign")) pairs.add(e.getKey() + e.getValue());
        boolean signed = sign(pairs).equals(q.get("sign"));
        String method = String.valueOf(q.get("method"));
        User u = signed ? sessions.get(q.get("sessionId")) : null;
        if (method.equals("session.refresh")) return m("flag", u != null ? 1 : 0);
        if (method.equals("getAamUser")) return u != null ? userJson(u, q.get("sessionId")) : m("resultCode", signed ? "100003" : "100005");
        if (!signed) return m("code", 3, "message", "签名错误");
        if (u == null) return m("code", 2, "message", "会话已失效，请重新登录");
        Exam e = exam(q.get("examId"));
        String qid = q.get("qid");
        switch (method) {
            case "t.mobileExam.queryExamQuestion":
            case "t.mobileExam.queryProblemPaper": {
                if (e == null) return m("code", 1, "message", "考试不存在");
                boolean normal = method.endsWith("Question");
                List<Object> questions = new ArrayList<>(), list = new ArrayList<>();
                Marker pick = null;
                for (Marker k : roleMarkers(e, u, normal ? "Normal" : "Broker")) {
                    int n = queue(k).size();
                    questions.add(m("qid", k.item.id, "qnum", k.item.caption, "count", n));
                    if (qid != null ? k.item.id.equals(qid) : pick == null && n > 0) pick = k;
                }
                if (pick != null) {
                    for (String stu : queue(pick)) {
                        list.add(normal ? detail(pick.item, stu, null) : m("id", hash(pick.item, stu), "qid", pick.item.id, "qnum", pick.item.caption,
                                "qScore", fmt(full(pick.item)), "qStudentScore", "", "type", 0, "imgPath", imgs(pick.item)));
                    }
                }
                return m("code", 0, "message", "", "hide", e.hide, "data", list, "question", questions);
            }
            case "t.mobileExam.queryOverMarkQuestion": {
                if (e == null) return m("code", 1, "message", "考试不存在");
                List<Object> list = new ArrayList<>();
                for (Marker k : roleMarkers(e, u, "Normal")) {
                    if (qid == null || k.item.id.equals(qid)) for (Mark x : history(k)) list.add(detail(k.item, x.stu, x));
                }
                return m("code", 0, "message", "", "hide", e.hide, "data", list);
            }
            case "t.mobileExam.markExamQuestion":
            case "t.mobileExam.handleProblemPaper": {
                Item it = itemOfHash(q.get("id"));
                boolean normal = method.endsWith("Question");
                Marker k = null;
                if (it != null) for (Marker x : mine(it, u.personid)) if (x.role.equals(normal ? "Normal" : "Broker")) k = x;
                if (k == null) return m("code", 1, "message", "没有批阅该试卷的权限");
                String stu = stuOf(it, q.get("id"));
                float score = Float.parseFloat(q.get("score"));
                boolean problem = normal && "1".equals(q.get("type"));
                if (normal && "1".equals(q.get("reset"))) {
                    Mark x = markBy(it, stu, k.id);
                    if (x == null) return m("code", 1, "message", "未找到该试卷的评分记录");
                    x.score = score;
                    x.problem = problem;
                } else {
                    String err = add(k, stu, score, null, problem);
                    if (err != null) return m("code", 1, "message", err);
                }
                if (normal && "1".equals(q.get("excellent"))) categories.put(q.get("id"), 1);
                else if (normal && Integer.valueOf(1).equals(categories.get(q.get("id")))) categories.remove(q.get("id"));
                return m("code", 0, "message", "提交成功");
            }
            default: return m("code", 4, "message", "未知的方法: " + method);
        }
    }

    /** The app's SignUtil: the name+value strings sorted, joined, wrapped in the secret, MD5 in upper-case hex. */
    static String sign(List<String> pairs) {
        Collections.sort(pairs);
        StringBuilder text = new StringBuilder("YOUR_APP_SECRET");
        for (String s : pairs) text.append(s);
        text.append("YOUR_APP_SECRET");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", x & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> detail(Item it, String stu, Mark x) {
        Student st = student(stu);
        String h = hash(it, stu);
        return m("id", h, "name", st.name, "personId", stu, "classId", st.classId, "className", st.className, "examId", it.subject.exam.id,
                "qid", it.id, "qnum", it.caption, "qsort", it.papers.indexOf(stu) + 1, "imgPath", imgs(it), "qScore", (int) full(it),
                "qStudentScore", x == null ? "" : fmt(x.score), "type", x == null ? -1 : x.problem ? 2 : 3,
                "excellent", Integer.valueOf(1).equals(categories.get(h)) ? 1 : 0);
    }

    // ---- marking state: every count below is derived from the marks held per item ----

    static List<Marker> mine(Item it, String person) {
        List<Marker> list = new ArrayList<>();
        for (Marker k : it.markers) if (k.person.equals(person)) list.add(k);
        return list;
    }

    static Mark markBy(Item it, String stu, String marker) {
        for (Mark x : it.marks) if (x.stu.equals(stu) && x.marker.equals(marker)) return x;
        return null;
    }

    static Mark roleMark(Item it, String stu, String role) {
        for (Mark x : it.marks) if (x.stu.equals(stu) && markers.get(x.marker).role.equals(role)) return x;
        return null;
    }

    static boolean problem(Item it, String stu) {
        for (Mark x : it.marks) if (x.stu.equals(stu) && x.problem) return true;
        return false;
    }

    static List<Mark> normals(Item it, String stu) {
        List<Mark> list = new ArrayList<>();
        for (Mark x : it.marks) if (x.stu.equals(stu) && !x.problem && markers.get(x.marker).role.equals("Normal")) list.add(x);
        return list;
    }

    static boolean arbitration(Item it, String stu) {
        List<Mark> n = normals(it, stu);
        return !problem(it, stu) && it.markTimes > 1 && n.size() >= 2 && Math.abs(n.get(0).score - n.get(1).score) > it.scoreError;
    }

    static boolean done(Item it, String stu) {
        if (problem(it, stu)) return roleMark(it, stu, "Broker") != null;
        return normals(it, stu).size() >= it.markTimes && (!arbitration(it, stu) || roleMark(it, stu, "Arbiter") != null);
    }

    static Float finalScore(Item it, String stu) {
        if (!done(it, stu)) return null;
        Mark x = roleMark(it, stu, "Arbiter");
        if (x == null) x = roleMark(it, stu, "Broker");
        if (x != null) return x.score;
        float sum = 0;
        List<Mark> n = normals(it, stu);
        for (Mark y : n) sum += y.score;
        return sum / n.size();
    }

    /** The papers waiting for this marker, in paper order: by role, unmarked, problem or arbitration papers. */
    static List<String> queue(Marker k) {
        List<String> list = new ArrayList<>();
        Item it = k.item;
        for (String stu : it.papers) {
            boolean wait;
            if (k.role.equals("Normal")) wait = !problem(it, stu) && normals(it, stu).size() < it.markTimes && markBy(it, stu, k.id) == null;
            else if (k.role.equals("Broker")) wait = problem(it, stu) && roleMark(it, stu, "Broker") == null;
            else wait = arbitration(it, stu) && roleMark(it, stu, "Arbiter") == null;
            if (wait) list.add(stu);
        }
        return list;
    }

    /** The marker's marks in the order given (the data's marks first). */
    static List<Mark> history(Marker k) {
        List<Mark> list = new ArrayList<>();
        for (Mark x : k.item.marks) if (x.marker.equals(k.id)) list.add(x);
        return list;
    }

    /** A repeated submit of a paper the marker has already marked is accepted and not counted again. */
    static String add(Marker k, String stu, float score, List<Float> points, boolean problem) {
        if (markBy(k.item, stu, k.id) != null) return null;
        if (!queue(k).contains(stu)) return "该试卷不在评卷队列中";
        Mark x = new Mark();
        x.marker = k.id;
        x.stu = stu;
        x.score = score;
        x.points = points;
        x.problem = problem;
        k.item.marks.add(x);
        return null;
    }

    /** 0 Normal, 1 Broker, 2 Arbiter: the first role with waiting papers, as the message centre picks. */
    static int paperType(List<Marker> own) {
        for (int i = 0; i < ROLES.length; i++) for (Marker k : own) if (k.role.equals(ROLES[i]) && !queue(k).isEmpty()) return i;
        for (int i = 0; i < ROLES.length; i++) if (own.get(0).role.equals(ROLES[i])) return i;
        return 0;
    }

    /**
     * A marker id, or a teacher's personid (the message centre's and the progress page's way in):
     * then the teacher's marker on that item with waiting papers, chosen when the question info
     * is asked for and kept for the later calls.
     */
    static Marker resolve(String itemId, String markerId, boolean choose) {
        Item it = item(itemId);
        if (it == null || markerId == null) return null;
        Marker k = markers.get(markerId);
        if (k != null) return k.item == it ? k : null;
        List<Marker> own = mine(it, markerId);
        if (own.isEmpty()) return null;
        String key = itemId + "|" + markerId;
        if (choose || !chosen.containsKey(key)) {
            for (Marker x : own) if (x.role.equals(ROLES[paperType(own)])) chosen.put(key, x);
        }
        return chosen.get(key);
    }

    static Object index(Marker k) {
        if (k == null) return fail("200001", "未找到评卷任务");
        List<Object> points = new ArrayList<>();
        for (int i = 0; i < k.item.points.size(); i++) {
            Point p = k.item.points.get(i);
            List<Float> scores = new ArrayList<>();
            for (float v = 0; v <= p.max + 0.001f; v += p.step) scores.add(v);
            points.add(m("id", k.item.id + "-" + (i + 1), "idxNum", i + 1, "title", p.title, "scores", scores, "maxScore", p.max,
                    "minSocre", 0, "scoreMode", 0, "step", p.step));
        }
        return ok(m("count", history(k).size(), "square", m("id", k.item.id, "caption", k.item.caption, "fullScore", full(k.item),
                "scoreError", k.item.scoreError, "points", points), "marker", marker(k), "imageServerPath", IMG));
    }

    static Map<String, Object> dto(Item it, String stu, Mark x, int notMarked) {
        String h = hash(it, stu);
        int c = categories.containsKey(h) ? categories.get(h) : 0;
        boolean pts = x != null && x.points != null && x.points.size() == it.points.size();
        return m("imgsPath", imgs(it), "hash", h, "stuKey", stu, "insId", "ins-" + h, "sheetKey", "sk-" + stu, "catagory", c,
                "excellent", c == 1, "sample", c == 3, "emptyScore", x != null && x.score == 0, "repeating", false,
                "score", x == null ? -1 : x.score, "pointsScore", pts ? x.points : new ArrayList<>(), "notMarkCount", notMarked);
    }

    // ---- tasks, progress, messages, reports ----

    static int lead(Exam e, User u) {
        return e.leaders != null && e.leaders.containsKey(u.personid) ? e.leaders.get(u.personid) : 4;
    }

    static boolean member(Exam e, User u) {
        if (lead(e, u) < 4 || e.teachers != null && e.teachers.contains(u.personid)) return true;
        for (Subject s : e.subjects) for (Item it : s.items) if (!mine(it, u.personid).isEmpty()) return true;
        return false;
    }

    static Object examList(User u) {
        if (u == null) return fail("100404", "用户不存在");
        List<Object> exams = new ArrayList<>();
        for (Exam e : data.exams) {
            if (e.subjects.isEmpty() || !member(e, u)) continue;
            int complete = 0, pending = 0, problems = 0;
            boolean broker = false;
            List<Object> subjects = new ArrayList<>();
            for (Subject s : e.subjects) {
                boolean any = lead(e, u) < 4;
                for (Item it : s.items) {
                    for (Marker k : mine(it, u.personid)) {
                        any = true;
                        if (k.role.equals("Normal")) {
                            complete += history(k).size();
                            pending += queue(k).size();
                        } else if (k.role.equals("Broker")) {
                            broker = true;
                            problems += queue(k).size();
                        }
                    }
                }
                if (any) subjects.add(m("id", s.id, "name", s.name, "icon", IMG + s.icon));
            }
            exams.add(m("id", e.id, "name", e.name, "examType", e.examType, "gradeName", e.gradeName, "examDate", e.examDate, "source", e.source,
                    "maxRoleType", lead(e, u), "problemTotal", problems, "problemoperator", broker, "complete", complete,
                    "reviewTotal", complete + pending, "subjects", subjects));
        }
        return ok(m("examCount", exams.size(), "exams", exams));
    }

    /** Scanned students of the subject and those whose every paper is done. */
    static int[] speed(Subject s) {
        Set<String> scan = new LinkedHashSet<>();
        for (Item it : s.items) scan.addAll(it.papers);
        int complete = 0;
        for (String stu : scan) {
            boolean all = true;
            for (Item it : s.items) if (it.papers.contains(stu) && !done(it, stu)) all = false;
            if (all) complete++;
        }
        return new int[]{scan.size(), complete};
    }

    static Object subjectSpeed(String examId) {
        Exam e = exam(examId);
        if (e == null) return fail("200001", "考试不存在");
        List<Object> list = new ArrayList<>();
        for (Subject s : e.subjects) {
            int[] sp = speed(s);
            list.add(m("id", s.id, "name", s.name, "icon", IMG + s.icon, "studentCount", s.studentCount, "scan", sp[0],
                    "complete", sp[1], "surplus", sp[0] - sp[1], "status", s.status));
        }
        return ok(m("subjectsprogress", list));
    }

    /** One question (mark item) as the progress screens read it; markers are the user's own. */
    static Map<String, Object> zg(Item it, User u, int role) {
        List<Object> own = new ArrayList<>(), teachers = new ArrayList<>();
        boolean normal = false, broker = false, arbiter = false;
        for (Marker k : it.markers) {
            if (k.person.equals(u.personid)) {
                own.add(m("markerId", k.id, "role", k.role));
                normal |= k.role.equals("Normal");
                broker |= k.role.equals("Broker");
                arbiter |= k.role.equals("Arbiter");
            }
            if (k.role.equals("Normal")) {
                List<Mark> h = history(k);
                float sum = 0;
                int scored = 0;
                for (Mark x : h) if (!x.problem) { sum += x.score; scored++; }
                User t = user(k.person);
                teachers.add(m("teacherName", t == null ? k.person : t.name, "reviewNum", h.size(), "speed", h.size() + "份",
                        "averageScore", scored == 0 ? "0" : fmt(Math.round(sum / scored * 10) / 10f)));
            }
        }
        int complete = 0, problems = 0, problemDone = 0, arbitrations = 0, arbitrationDone = 0;
        for (String stu : it.papers) {
            if (done(it, stu)) complete++;
            if (problem(it, stu)) problems++;
            if (problem(it, stu) && roleMark(it, stu, "Broker") != null) problemDone++;
            if (arbitration(it, stu)) arbitrations++;
            if (arbitration(it, stu) && roleMark(it, stu, "Arbiter") != null) arbitrationDone++;
        }
        return m("id", it.id, "subjectId", it.subject.id, "titleName", it.caption, "icon", IMG + it.subject.icon, "reviewTotal", it.papers.size(),
                "complete", complete, "problemProduces", problems, "problemComplete", problemDone, "arbitrationProduces", arbitrations,
                "arbitrationComplete", arbitrationDone, "itemGroupLeader", broker, "smallGroupLeader", arbiter, "yuejuanmember", normal,
                "pinci", it.markTimes, "maxRoleType", String.valueOf(role), "markers", own, "teacherprogress", teachers);
    }

    /** The pending items of a teacher, by the message centre's rules (normal, problem, arbitration papers). */
    static Object messages(String person) {
        List<Object> list = new ArrayList<>();
        for (Exam e : data.exams) {
            for (Subject s : e.subjects) {
                for (Item it : s.items) {
                    int complete = 0, pending = 0, problems = 0, arbitrations = 0;
                    boolean normal = false, broker = false, arbiter = false;
                    for (Marker k : mine(it, person)) {
                        if (k.role.equals("Normal")) {
                            normal = true;
                            complete += history(k).size();
                            pending += queue(k).size();
                        } else if (k.role.equals("Broker")) {
                            broker = true;
                            problems += queue(k).size();
                        } else {
                            arbiter = true;
                            arbitrations += queue(k).size();
                        }
                    }
                    if (normal && pending > 0 || (broker || arbiter) && problems + arbitrations > 0) {
                        list.add(m("id", it.id, "examId", Integer.parseInt(e.id), "examName", e.name, "subjectId", Integer.parseInt(s.id),
                                "source", e.source, "yuejuanmember", normal, "reviewTotal", complete + pending, "complete", complete,
                                "itemGroupLeader", broker, "smallGroupLeader", arbiter, "subjectGroupleader", false,
                                "problemTotal", problems, "arbitrationTotal", arbitrations));
                    }
                }
            }
        }
        return m("tasks", m("name", "阅卷任务消息", "zgItems", list));
    }

    /** The teacher's exams with reports, newest first, filtered by the given dates and names, ten (pageSize) a page. */
    static Object reports(Map<String, String> q) {
        User u = user(q.get("userId"));
        if (u == null) return fail("100404", "用户不存在");
        String from = digits(q.get("startDate")), to = digits(q.get("endDate"));
        List<Exam> exams = new ArrayList<>(data.exams);
        exams.sort((a, b) -> digits(b.examDate).compareTo(digits(a.examDate)));
        List<Object> list = new ArrayList<>();
        for (Exam e : exams) {
            if (!e.reported || !member(e, u)) continue;
            String d = digits(e.examDate);
            if (from != null && d.compareTo(from) < 0 || to != null && d.compareTo(to) > 0) continue;
            if (q.get("gradeName") != null && !q.get("gradeName").equals(e.gradeName)) continue;
            if (q.get("source") != null && !q.get("source").equals("0") && !q.get("source").equals(String.valueOf(e.source))) continue;
            boolean subject = q.get("subjectName") == null, clazz = q.get("classCode") == null;
            for (Subject s : e.subjects) {
                subject |= s.name.equals(q.get("subjectName"));
                for (Item it : s.items) for (String stu : it.papers) clazz |= student(stu).classId.equals(q.get("classCode"));
            }
            if (!subject || !clazz) continue;
            list.add(m("id", e.id, "examName", e.name, "examDate", e.examDate, "source", e.source,
                    "achievementUrl", REPORT + "achievement?examId=" + e.id, "reportUrl", REPORT + "report?examId=" + e.id));
        }
        int size = Math.max(1, num(q.get("pageSize"), 10)), page = Math.max(1, num(q.get("curPage"), 1));
        int from1 = Math.min((page - 1) * size, list.size()), to1 = Math.min(page * size, list.size());
        return ok(m("query", m("totalPage", (list.size() + size - 1) / size, "curPage", page, "pageSize", size, "total", list.size()),
                "exams", list.subList(from1, to1)));
    }

    // ---- web pages ----

    static StringBuilder page(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title><style>td,th{border:1px solid #ccc;padding:4px}table{border-collapse:collapse}</style></head><body><h3>"
                + title + "</h3>");
    }

    static String row(String attrs, Object... cells) {
        StringBuilder r = new StringBuilder("<tr" + attrs + ">");
        for (Object c : cells) r.append("<td>").append(c).append("</td>");
        return r.append("</tr>").toString();
    }

    /** taskprogress: the teacher's questions; subjectsprogress (leaders): every subject and question. Rows call checkingPaper. */
    static String progressPage(boolean all, String examId, String person) {
        Exam e = exam(examId);
        User u = user(person);
        if (e == null || u == null) return null;
        StringBuilder h = page(e.name + (all ? " 各科阅卷进度" : " 我的阅卷进度"));
        for (Subject s : e.subjects) {
            int[] sp = speed(s);
            h.append("<p>").append(s.name).append(" 扫描 ").append(sp[0]).append(" 已评 ").append(sp[1]).append(" 未评 ").append(sp[0] - sp[1]).append("</p>");
            h.append("<table>").append(row("", "题号", "总数", "已完成", "我已阅", "待评", "问题卷", "仲裁卷"));
            for (Item it : s.items) {
                List<Marker> own = mine(it, person);
                if (own.isEmpty() && !all) continue;
                int read = 0, waiting = 0;
                int[] open = new int[3];
                for (Marker k : own) {
                    int n = queue(k).size();
                    if (k.role.equals("Normal")) {
                        read += history(k).size();
                        waiting += n;
                    } else open[k.role.equals("Broker") ? 1 : 2] += n;
                }
                Map<String, Object> z = zg(it, u, lead(e, u));
                String click = own.isEmpty() ? "" : " onclick=\"window.jslistener.checkingPaper('" + paperType(own) + "','" + person + "','" + s.id + "','" + it.id + "')\"";
                h.append(row(click, it.caption, it.papers.size(), z.get("complete"), read, waiting, open[1], open[2]));
            }
            h.append("</table>");
        }
        return h.append("<button onclick=\"window.jslistener.returnApp(").append(e.id).append(",'").append(person).append("')\">返回</button></body></html>").toString();
    }

    /** achievement: each student's scores; report: each question; mobileClassOverview: each class. */
    static String reportPage(String kind, Exam e) {
        if (e == null) return null;
        StringBuilder h;
        if (kind.equals("report")) {
            h = page(e.name + " 试题分析").append("<table>").append(row("", "科目", "题号", "满分", "已完成", "平均分", "最高分", "最低分"));
            for (Subject s : e.subjects) {
                for (Item it : s.items) {
                    List<Float> sc = new ArrayList<>();
                    for (String stu : it.papers) if (finalScore(it, stu) != null) sc.add(finalScore(it, stu));
                    float sum = 0;
                    for (Float f : sc) sum += f;
                    h.append(row("", s.name, it.caption, fmt(full(it)), sc.size() + "/" + it.papers.size(), sc.isEmpty() ? "-" : fmt(Math.round(sum / sc.size() * 10) / 10f),
                            sc.isEmpty() ? "-" : fmt(Collections.max(sc)), sc.isEmpty() ? "-" : fmt(Collections.min(sc))));
                }
            }
        } else {
            Map<String, float[]> classes = new LinkedHashMap<>();
            h = page(e.name + (kind.equals("achievement") ? " 成绩" : " 班级概览")).append("<table>");
            StringBuilder head = new StringBuilder();
            for (Subject s : e.subjects) head.append("<th>").append(s.name).append("</th>");
            if (kind.equals("achievement")) h.append("<tr><th>学生</th><th>班级</th>").append(head).append("<th>总分</th></tr>");
            for (Student st : data.students) {
                StringBuilder cells = new StringBuilder();
                Float total = null;
                for (Subject s : e.subjects) {
                    Float sum = null;
                    for (Item it : s.items) if (it.papers.contains(st.stu) && finalScore(it, st.stu) != null) sum = (sum == null ? 0 : sum) + finalScore(it, st.stu);
                    if (sum != null) total = (total == null ? 0 : total) + sum;
                    cells.append("<td>").append(sum == null ? "-" : fmt(sum)).append("</td>");
                }
                if (total == null) continue;
                h.append(kind.equals("achievement") ? "<tr><td>" + st.name + "</td><td>" + st.className + "</td>" + cells + "<td>" + fmt(total) + "</td></tr>" : "");
                float[] c = classes.computeIfAbsent(st.className, k -> new float[2]);
                c[0]++;
                c[1] += total;
            }
            if (!kind.equals("achievement")) {
                h.append(row("", "班级", "人数", "平均总分"));
                for (Map.Entry<String, float[]> c : classes.entrySet()) h.append(row("", c.getKey(), (int) c.getValue()[0], fmt(Math.round(c.getValue()[1] / c.getValue()[0] * 10) / 10f)));
            }
        }
        h.append("</table>");
        if (e.subjects.isEmpty()) h.append("<p>暂无数据</p>");
        return h.append("<button onclick=\"window.jslistener.back()\">返回</button></body></html>").toString();
    }

    // ---- small helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A required parameter: a request without it is answered 400. */
    static String need(Map<String, String> q, String name) {
        if (q.get(name) == null) throw new IllegalArgumentException("缺少参数 " + name);
        return q.get(name);
    }

    static Map<String, Object> ok(Object result) {
        return m("retCode", "000000", "msg", "成功", "result", result);
    }

    static Map<String, Object> fail(String code, String msg) {
        return m("retCode", code, "msg", msg);
    }

    static Map<String, Object> marker(Marker k) {
        return m("markItemId", k.item.id, "markerId", k.id, "role", k.role);
    }

    static User user(String id) {
        for (User u : data.users) if (u.userId.equals(id) || u.personid.equals(id)) return u;
        return null;
    }

    static Student student(String stu) {
        for (Student s : data.students) if (s.stu.equals(stu)) return s;
        Student s = new Student();
        s.stu = s.name = stu;
        s.classId = s.className = "";
        return s;
    }

    static Exam exam(String id) {
        for (Exam e : data.exams) if (e.id.equals(id)) return e;
        return null;
    }

    static Subject subject(String id) {
        for (Exam e : data.exams) for (Subject s : e.subjects) if (s.id.equals(id)) return s;
        return null;
    }

    static Item item(String id) {
        for (Exam e : data.exams) for (Subject s : e.subjects) for (Item it : s.items) if (it.id.equals(id)) return it;
        return null;
    }

    static List<Marker> roleMarkers(Exam e, User u, String role) {
        List<Marker> list = new ArrayList<>();
        for (Subject s : e.subjects) for (Item it : s.items) for (Marker k : mine(it, u.personid)) if (k.role.equals(role)) list.add(k);
        return list;
    }

    static String hash(Item it, String stu) {
        return it.id + "-" + stu;
    }

    static String stuOf(Item it, String hash) {
        return hash != null && hash.startsWith(it.id + "-") && it.papers.contains(hash.substring(it.id.length() + 1)) ? hash.substring(it.id.length() + 1) : null;
    }

    static Item itemOfHash(String hash) {
        for (Exam e : data.exams) for (Subject s : e.subjects) for (Item it : s.items) if (stuOf(it, hash) != null) return it;
        return null;
    }

    static List<String> imgs(Item it) {
        List<String> list = new ArrayList<>();
        if (it.images != null) for (String image : it.images) list.add(IMG + image);
        else for (int i = 0; i < it.pages; i++) list.add(IMG + "page" + (i % 2 + 1) + ".png");
        return list;
    }

    static float full(Item it) {
        float sum = 0;
        for (Point p : it.points) sum += p.max;
        return sum;
    }

    static String fmt(float v) {
        return new BigDecimal(Float.toString(v)).stripTrailingZeros().toPlainString();
    }

    static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String digits(String date) {
        if (date == null) return null;
        String d = date.replaceAll("\\D", "");
        return d.length() >= 8 ? d.substring(0, 8) : d;
    }

    static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
