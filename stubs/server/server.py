#!/usr/bin/env python3
"""Server replacement for the finwork app (the real server cannot be had here): it speaks
the fixed app <-> server protocol (POST {host}/dataMining/rest{path}, form field `content` =
JSON) and computes every answer from data.json and the request. Sessions, login information
and saved workbench ids live in memory only. Also serves GET /slides/<n>.png (solid-colour
placeholder images) and GET /apk/finwork.apk (the placeholder file next to this script).

Usage: python3 server.py [port]     (default 8421, binds 127.0.0.1 only)
"""
import base64, binascii, hashlib, json, os, secrets, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
RSA_N, RSA_D = int(DATA["rsa"]["n"]), int(DATA["rsa"]["d"])
USERS = {u["phone"]: u for u in DATA["users"]}
PREFIX = "/dataMining/rest"
LOCK = threading.Lock()
SESSIONS = {}                                           # sid -> phone
WORKBENCH = {k: list(v) for k, v in DATA.get("workbench", {}).items()}   # phone -> ids
LOGIN_INFO = {}                                         # phone -> device info


def rsa_decrypt(b64):
    """RSA/ECB/PKCS1Padding: pow(c, d, n), strip 00 02 <nonzero> 00; None when invalid."""
    try:
        c = int.from_bytes(base64.b64decode(str(b64).replace(" ", "+"), validate=True), "big")
    except (binascii.Error, ValueError):
        return None
    k = (RSA_N.bit_length() + 7) // 8
    if c >= RSA_N:
        return None
    em = pow(c, RSA_D, RSA_N).to_bytes(k, "big")
    sep = em.find(b"\x00", 2)
    if em[:2] != b"\x00\x02" or sep < 10:
        return None
    try:
        return em[sep + 1:].decode("utf-8")
    except UnicodeDecodeError:
        return None


def count(company, *kinds):
    return {k: str(sum(1 for p in DATA["pending"] if p["company"] == company and p["kind"] == k))
            for k in kinds}


def png(rgb, w=320, h=140):
    def chunk(tag, body):
        return struct.pack(">I", len(body)) + tag + body + struct.pack(">I", zlib.crc32(tag + body))
    raw = (b"\x00" + bytes(rgb) * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def handle(path, req, host):
    """Returns the answer dict for one protocol request (without the 00000 defaults)."""
    if path == "/WebBasePc/login":
        u = USERS.get(str(req.get("cellphone")))
        if u is None or rsa_decrypt(req.get("password", "")) != u["password"]:
            return {"returnCode": "10001", "errMsg": "用户名或密码错误"}
        sid = secrets.token_hex(16)
        with LOCK:
            SESSIONS[sid] = u["phone"]
        keys = ("userId", "userName", "departId", "departName", "authtype",
                "chartTitle", "homeTitle", "color", "productType")
        return {"sid": sid, "userPO": {k: u[k] for k in keys}}
    if path == "/AppDataWs/fetchAppVersion":
        v = DATA["version"]
        return {"versionCode": str(v["versionCode"]), "versionName": v["versionName"],
                "apkUrl": "http://%s/apk/finwork.apk" % host,
                "forceUpdate": bool(v["forceUpdate"]), "content": v["content"]}
    with LOCK:
        phone = SESSIONS.get(req.get("sid") or "")
    if phone is None:
        return {"returnCode": "90001", "errMsg": "该用户无此权限"}
    u = USERS[phone]
    company = u["departId"]
    if path == "/WebBasePc/loginInformation":
        keys = ("machine", "systemVersion", "ZJBVersion", "ZJBSVNNumber", "phoneTotalCapacity",
                "phoneAvailableCapacity", "networkStatus", "model")
        with LOCK:
            LOGIN_INFO[phone] = {k: req.get(k) for k in keys}
        return {}
    if path == "/WebBasePc/checkAuzPwd":
        # the app sends the signed-in phone as userId
        who = USERS.get(req.get("userId"))
        if who is None or rsa_decrypt(req.get("olsdpasswd", "")) != who["password"]:
            return {"returnCode": "10002", "errMsg": "密码错误"}
        return {}
    if path == "/AppDataWs/getShareCode":
        if not company:
            return {"returnCode": "90005", "errMsg": "暂未加入公司"}
        code = hashlib.sha1(("%s|%s" % (phone, company)).encode()).hexdigest()[:8].upper()
        return {"shareData": {"shareCode": code, "shareUrl": "http://%s/share.html?code=%s" % (host, code)}}
    if path == "/AppDataWs/saveWorkFunction":
        js = req.get("jsonStr")
        try:
            ids = (json.loads(js) if isinstance(js, str) else js)["functionIds"]
            assert isinstance(ids, list)
        except (ValueError, TypeError, KeyError, AssertionError):
            return {"returnCode": "90002", "errMsg": "参数错误"}
        with LOCK:
            WORKBENCH[phone] = [str(i) for i in ids]
        return {}
    if path == "/AppDataWs/getWorkFunction":
        with LOCK:
            return {"functionIds": list(WORKBENCH.get(phone, []))}
    if path == "/AppDataWs/getSlideList":
        return {"data": {"list": [{"title": s["title"], "linkUrl": s["linkUrl"],
                                   "imgUrl": "http://%s/slides/%d.png" % (host, i + 1)}
                                  for i, s in enumerate(DATA["slides"])]}}
    if path == "/AppDataWs/getOfOrPayCount":
        c = count(company, "cost", "office", "income")
        return {"mData": {"cost": c["cost"], "office": c["office"], "incomeCount": c["income"]}}
    if path == "/AppDataWs/getAmbOrShCount":
        return {"mData": count(company, "pay", "receivables", "contract", "amb")}
    if path == "/AppDataWs/getAmbCount":
        c = count(company, "ambCost", "ambIncome", "ambTrans")
        return {"mData": {"cost": c["ambCost"], "income": c["ambIncome"], "trans": c["ambTrans"]}}
    return None


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, code, obj):
        self.send(code, json.dumps(obj, ensure_ascii=False).encode("utf-8"),
                  "application/json; charset=utf-8")

    def host(self):
        return self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]

    def do_GET(self):
        path = self.path.split("?")[0]
        if path == "/apk/finwork.apk":
            with open(os.path.join(HERE, "finwork.apk"), "rb") as f:
                return self.send(200, f.read(), "application/vnd.android.package-archive")
        name = path[len("/slides/"):-len(".png")] if path.startswith("/slides/") and path.endswith(".png") else ""
        if name.isdigit() and 1 <= int(name) <= len(DATA["slides"]):
            rgb = [int(x) for x in DATA["slides"][int(name) - 1]["color"].split(",")]
            return self.send(200, png(rgb), "image/png")
        self.send_json(404, {"returnCode": "404", "errMsg": "not found"})

    do_HEAD = do_GET

    def do_POST(self):
        path = self.path.split("?")[0].rstrip("/")
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        if not path.startswith(PREFIX + "/"):
            return self.send_json(404, {"returnCode": "404", "errMsg": "not found"})
        try:
            req = json.loads(parse_qs(body, keep_blank_values=True).get("content", ["{}"])[0])
            assert isinstance(req, dict)
        except (ValueError, AssertionError):
            return self.send_json(400, {"returnCode": "90002", "errMsg": "参数错误"})
        ans = handle(path[len(PREFIX):], req, self.host())
        if ans is None:
            return self.send_json(404, {"returnCode": "404", "errMsg": "not found"})
        self.send_json(200, dict({"returnCode": "00000", "errMsg": ""}, **ans))

    def log_message(self, fmt, *args):
        sys.stderr.write("finwork-server: %s\n" % (fmt % args))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8421
    srv = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("finwork server replacement on http://127.0.0.1:%d" % port, flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass
