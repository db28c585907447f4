"""Stand-in for the poll-watcher web service, which can't be had here.

A small HTTPS server on 127.0.0.1:443 (Python 3 standard library only). Maven starts it before
the tests and ends it after them. Its accounts, lists, candidates and voters come from data.json
beside this file; uploads change them in memory for the run only.

Sign-in (ValidateUserCredential, ForgotPassword) is a plain stand-in: the accounts' access
windows all ended before today. The poll service calls are a working replacement: downloads
return what the data holds, uploads store what they are sent, so a later download returns it.
"""
import json
import os
import ssl
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
SERVICE = "/PollWatcherService/Service.svc/"
ACCOUNT_FIELDS = ("UserID", "UserName", "Password", "State", "PollWatchingAlertEmail",
                  "IsPollListAssign", "StartDate", "ExpDate", "AccessEndDate")
VOTER_FIELDS = ("RNCID", "FirstName", "LastName", "NameSuffix", "Age", "Sex", "StreetAddress",
                "ZipCode", "JurisdictionCode", "JurisdictionName", "PrecinctCode", "PrecinctName",
                "HH_Number", "IsVoted", "VoterID")

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
LOCK = threading.Lock()


def account_named(name):
    for account in DATA["accounts"]:
        if account["UserName"].lower() == str(name).lower():
            return account
    return None


def account_by_id(user_id):
    for account in DATA["accounts"]:
        if str(account["UserID"]) == str(user_id):
            return account
    return None


def list_of(account, list_id):
    for poll_list in (account or {}).get("Lists", []):
        if str(poll_list["ListID"]) == str(list_id):
            return poll_list
    return None


def validate_user(body):
    account = account_named(body.get("UserName", ""))
    if account is None or account["Password"] != body.get("Password"):
        return {"UserID": 0}
    return {key: account[key] for key in ACCOUNT_FIELDS}


def forgot_password(body):
    account = account_named(body.get("UserName", ""))
    if account is None:
        return {"ErrorCode": "404", "ErrorMessage": "No account has that user name."}
    return {"Status": "Your password has been sent to " + account["PollWatchingAlertEmail"] + "."}


def poll_lists(user_id):
    account = account_by_id(user_id)
    return [{key: value for key, value in poll_list.items() if key != "Voters"}
            for poll_list in (account or {}).get("Lists", [])]


def voters(query):
    poll_list = list_of(account_by_id(query.get("userID")), query.get("listID"))
    if poll_list is None:
        return []
    count = int(query.get("count", "500"))
    return [{key: voter[key] for key in VOTER_FIELDS} for voter in poll_list["Voters"][:count]]


def sync_voters(query, entries):
    account = account_by_id(query.get("userID"))
    found = []
    for entry in entries:
        poll_list = list_of(account, entry.get("ListID"))
        voter = next((v for v in (poll_list or {}).get("Voters", [])
                      if v["RNCID"] == str(entry.get("RNCID"))), None)
        if voter is None:
            return {"Status": "Failure: no such voter in the user's lists"}
        found.append((voter, str(entry.get("IsVoted"))))
    for voter, is_voted in found:
        voter["IsVoted"] = is_voted
    return {"Status": "Success"}


def sync_votes_cast(entries):
    changes = []
    for entry in entries:
        poll_list = list_of(account_by_id(entry.get("UserID")), entry.get("ListID"))
        if poll_list is None:
            return {"Status": "Failure: no such list for the user"}
        candidates = {str(c["CandidateID"]): c for c in poll_list["PollWatchingCandidateLists"]}
        for cast in entry.get("PollWatcherCandidateVotesCast", []):
            if str(cast.get("CandidateID")) not in candidates:
                return {"Status": "Failure: no such candidate on the list"}
        changes.append((poll_list, candidates, entry))
    for poll_list, candidates, entry in changes:
        poll_list["TotalRegisteredVoters"] = entry.get("TotalRegisteredVoters")
        poll_list["TotalVotesCast"] = entry.get("TotalVotesCast")
        for cast in entry.get("PollWatcherCandidateVotesCast", []):
            candidates[str(cast["CandidateID"])]["TotalCandidateVotesCast"] = cast.get("TotalCandidateVotesCast")
    return {"Status": "Success"}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, payload):
        body = json.dumps(payload).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self, method):
        url = urlparse(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        body = None
        if method == "POST":
            length = int(self.headers.get("Content-Length", "0"))
            try:
                body = json.loads(self.rfile.read(length).decode("utf-8") or "null")
            except ValueError:
                return self.answer(400, {"ErrorCode": "400", "ErrorMessage": "The body is not JSON."})
        path = url.path
        with LOCK:
            if method == "POST" and path == "/AccountService/Service.svc/ForgotPassword":
                return self.answer(200, forgot_password(body or {}))
            if not path.startswith(SERVICE):
                return self.answer(404, {"ErrorCode": "404", "ErrorMessage": "Unknown call."})
            call = path[len(SERVICE):]
            if method == "POST" and call == "ValidateUserCredential":
                return self.answer(200, validate_user(body or {}))
            if method == "GET" and call.startswith("GetUserPollWatchingLists/"):
                return self.answer(200, poll_lists(call.split("/", 1)[1]))
            if method == "GET" and call == "GetUserPollListVoterDetails":
                return self.answer(200, voters(query))
            if method == "POST" and call == "SyncUserPollListVoterDetails":
                return self.answer(200, sync_voters(query, body or []))
            if method == "POST" and call == "SyncPollWatcherVotesCast":
                return self.answer(200, sync_votes_cast(body or []))
        return self.answer(404, {"ErrorCode": "404", "ErrorMessage": "Unknown call."})

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")


def main():
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, "cert.pem"), os.path.join(HERE, "key.pem"))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
