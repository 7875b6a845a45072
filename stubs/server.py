#!/usr/bin/env python3
"""Stand-in for the address book app's server (the real one is not available).

Answers the app's form-encoded POSTs to /plugin.php?...&a=ACTION with JSON
{"errCode": 0 or an own code above 3, "errMsg": ...}. The organisation, contacts
and messages come from data.json; codes, bindings, tokens, feedback and push
channels are kept in memory while it runs. The SMS gateway is stood in for by
printing "SMS to <mobile>: <code>" on stdout.

    python3 stubs/server.py [--port 8080] [--data stubs/data.json]

--port 0 picks a free port; the first stdout line is "listening on <port>".
Standard library only.
"""
import argparse
import json
import os
import secrets
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ERRORS = {
    4: "未知的请求",
    5: "手机号码不能为空",
    6: "该手机号码不在通讯录中",
    7: "验证码错误",
    8: "该手机号码尚未绑定",
    9: "令牌无效，请重新获取",
    10: "反馈内容不能为空",
    11: "绑定参数错误",
}

DATA = {}
LOCK = threading.Lock()
SENT_CODES = {}     # mobile -> last code sent
BOUND = {}          # mobile -> code it was bound with
TOKENS = set()
FEEDBACK = []       # (mobile, content)
PUSH_CHANNELS = {}  # mobile -> (user, channelId)


class Error(Exception):
    def __init__(self, code):
        self.code = code


def say(line):
    print(line, flush=True)


def contact_mobiles():
    return {a["mobile"] for a in DATA["addresses"] if a["mobile"]}


def need_token(p):
    if p.get("token", "") not in TOKENS:
        raise Error(9)


def send_code(p):
    mobile = p.get("mobile", "")
    if not mobile:
        raise Error(5)
    if mobile not in contact_mobiles():
        raise Error(6)
    code = "%06d" % secrets.randbelow(1000000)
    SENT_CODES[mobile] = code
    say("SMS to %s: %s" % (mobile, code))
    return {}


def bind_mobile(p):
    mobile, code, is_bind = p.get("mobile", ""), p.get("sendCode", ""), p.get("isBind", "")
    if not mobile:
        raise Error(5)
    if mobile not in contact_mobiles():
        raise Error(6)
    if is_bind == "1":
        if not code or SENT_CODES.get(mobile) != code:
            raise Error(7)
        BOUND[mobile] = code
    elif is_bind == "0":
        if mobile not in BOUND:
            raise Error(8)
        if BOUND[mobile] != code:
            raise Error(7)
        del BOUND[mobile]
    else:
        raise Error(11)
    return {}


def get_token(p):
    token = secrets.token_hex(16)
    TOKENS.add(token)
    return {"token": token}


def feedback(p):
    need_token(p)
    content = p.get("content", "").strip()
    if not content:
        raise Error(10)
    mobile = p.get("mobile", "")
    FEEDBACK.append((mobile, content))
    say("feedback from %s: %s" % (mobile, content))
    return {}


def sync_data(p):
    need_token(p)
    mobile = p.get("mobile", "")
    if not mobile:
        raise Error(5)
    if mobile not in BOUND:
        raise Error(8)
    nodes = [{
        "row_id": str(n["row_id"]), "name": n["name"], "remark": n["remark"],
        "parent_id": int(n["parent_id"]), "router": n["router"],
        "is_last": int(n["is_last"]), "is_child": int(n["is_child"]),
        "node_type": int(n["node_type"]), "detail_type": int(n["detail_type"]),
        "image": n["image"], "is_delete": 0,
    } for n in DATA["nodes"]]
    addresses = []
    for a in DATA["addresses"]:
        row = {k: str(a[k]) for k in ("name", "sex", "telephone", "mobile", "jobtitle", "address",
                                      "code", "fax", "postcode", "url", "latitude", "longitude")}
        row.update(row_id=str(a["row_id"]), node_id=int(a["node_id"]), root_id=int(a["root_id"]),
                   is_delete=0, is_bind="1" if a["mobile"] in BOUND else "")
        addresses.append(row)
    return {"nodedatalist": nodes, "addressdatalist": addresses}


def get_info_list(p):
    need_token(p)
    since = p.get("timestamp", "")
    if since == "null":
        since = ""
    keys = ("title", "depict", "content", "publisher", "publish_date", "create_time")
    infos = [dict({k: m[k] for k in keys}, row_id=int(m["row_id"]))
             for m in sorted(DATA["messages"], key=lambda m: m["create_time"])
             if not since or m["create_time"] > since]
    return {"datalist": infos}


def set_push_channel_id(p):
    mobile = p.get("mobile", "")
    if not mobile:
        raise Error(5)
    user, channel = p.get("user", ""), p.get("channelId", "")
    PUSH_CHANNELS[mobile] = (user, channel)
    say("push channel %s %s %s" % (mobile, user, channel))
    return {}


ACTIONS = {
    "sendCode": send_code,
    "bindMobile": bind_mobile,
    "getToken": get_token,
    "feedback": feedback,
    "syncData": sync_data,
    "getInfoList": get_info_list,
    "setPushChannelId": set_push_channel_id,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlparse(self.path)
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace")
        params = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        action = parse_qs(url.query).get("a", [""])[0]
        handler = ACTIONS.get(action) if url.path == "/plugin.php" else None
        try:
            if handler is None:
                raise Error(4)
            with LOCK:
                reply = dict({"errCode": 0, "errMsg": "ok"}, **handler(params))
        except Error as e:
            reply = {"errCode": e.code, "errMsg": ERRORS[e.code]}
        self.send_json(200 if url.path == "/plugin.php" else 404, reply)

    def do_GET(self):
        self.send_json(405, {"errCode": 4, "errMsg": ERRORS[4]})

    def send_json(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Stand-in server for the address book app.")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--data", default=os.path.join(here, "data.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    say("listening on %d" % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == "__main__":
    main()
