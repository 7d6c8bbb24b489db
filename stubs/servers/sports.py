# Stand-in for the two sports APIs the app's sports guide calls at their real addresses, served over
# HTTPS on 127.0.0.1 (started by stubs/servers/standins.py), from stubs/data/sports.json, and for the
# two download hosts of the settings' speed test:
#   site.api.espn.com   /apis/site/v2/sports/{sport}/{league}/scoreboard?dates=YYYYMMDD
#   www.thesportsdb.com /api/v1/json/{key}/eventstv.php?d=YYYY-MM-DD (or YYYYMMDD)
#   speed.cloudflare.com /__down?bytes=N  (N zero bytes)
#   proof.ovh.net        /files/1Mb.dat   (1 MiB of zero bytes)
# The JVM reaches it through -Djdk.net.hosts.file=<tls-dir>/hosts (HOSTS -> 127.0.0.1) and trusts its
# self-signed certificate through -Djavax.net.ssl.trustStore=<tls-dir>/trust.jks (password changeit);
# make_tls() writes those files once (openssl for the server's PEM key, keytool for the trust store).
import datetime
import os
import re
import shutil
import ssl
import subprocess
import tempfile

from common import Handler, load_data

HOSTS = ["site.api.espn.com", "www.thesportsdb.com", "speed.cloudflare.com", "proof.ovh.net"]
ESPN, SPORTSDB, SPEED, OVH = HOSTS


def make_tls(tls_dir):
    """(cert, key) for HOSTS, made once per host list, plus the JVM's trust store and hosts file."""
    os.makedirs(tls_dir, exist_ok=True)
    cert, key, names = (os.path.join(tls_dir, n) for n in ("stub.pem", "stub.key", "names"))
    with open(names) if os.path.exists(names) else open(os.devnull) as f:
        current = f.read()
    if current != " ".join(HOSTS):
        tmp = tempfile.mkdtemp(dir=tls_dir, prefix=".part-")
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650", "-subj", "/CN=stand-in",
                        "-addext", "subjectAltName=" + ",".join("DNS:" + h for h in HOSTS),
                        "-keyout", os.path.join(tmp, "stub.key"), "-out", os.path.join(tmp, "stub.pem")],
                       check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stub", "-file", os.path.join(tmp, "stub.pem"),
                        "-storetype", "JKS", "-keystore", os.path.join(tmp, "trust.jks"), "-storepass", "changeit"],
                       check=True, capture_output=True)
        with open(os.path.join(tmp, "hosts"), "w") as f:
            f.write("127.0.0.1 " + " ".join(HOSTS) + "\n")
        with open(os.path.join(tmp, "names"), "w") as f:
            f.write(" ".join(HOSTS))
        for n in ("stub.key", "stub.pem", "trust.jks", "hosts", "names"):  # names last: it marks a complete set
            os.replace(os.path.join(tmp, n), os.path.join(tls_dir, n))
        shutil.rmtree(tmp, ignore_errors=True)
    return cert, key


def day_of(param):
    """The day of a 'YYYYMMDD' or 'YYYY-MM-DD' parameter; today when it is absent, None when it is malformed."""
    if not param:
        return datetime.date.today()
    digits = param.replace("-", "")
    try:
        return datetime.datetime.strptime(digits, "%Y%m%d").date() if len(digits) == 8 else None
    except ValueError:
        return None


class SportsData:
    def __init__(self):
        d = load_data("sports.json")
        self.leagues, self.events = d["leagues"], d["events"]

    def on(self, day, league=None):
        """(event, start) of the events on that day, of one league or all, by start time."""
        today = datetime.date.today()
        out = [(e, f"{today + datetime.timedelta(days=e['day'])}T{e['time']}Z") for e in self.events
               if today + datetime.timedelta(days=e["day"]) == day and league in (None, e["league"])]
        return sorted(out, key=lambda p: p[1])


def competitor(e, side, order):
    c = {"id": f"{e['id']}{order}", "homeAway": side, "order": order,
         "score": str(e["score"][order]) if "score" in e else "0"}
    name = e[side]
    if e["league"] == "mma/ufc":
        c["athlete"] = {"displayName": name, "shortName": name}
    else:
        c["team"] = {"displayName": name, "name": name.split()[-1], "shortDisplayName": name}
    return c


def espn_event(e, start):
    status = {"type": {"name": e["status"], "completed": e["status"] == "STATUS_FINAL"}}
    ev = {"id": e["id"], "date": start, "status": status,
          "name": e.get("name") or f"{e.get('away')} at {e.get('home')}"}
    if "circuit" in e:
        ev["circuit"] = {"fullName": e["circuit"]}
    if "home" in e:
        ev["competitions"] = [{
            "id": e["id"], "date": start, "status": status,
            "venue": {"address": {"country": e.get("country", "")}},
            "competitors": [competitor(e, "home", 0), competitor(e, "away", 1)],
            "broadcasts": [{"market": "national", "names": e["broadcasts"]}] if e.get("broadcasts") else []}]
    return ev


def make_sports_handler(data):
    class Sports(Handler):
        timeout = 15

        def setup(self):
            self.request.settimeout(self.timeout)
            self.request.do_handshake()
            super().setup()

        def route(self, method, path, query):
            host = (self.headers.get("Host") or "").split(":")[0]
            m = re.fullmatch(r"/apis/site/v2/sports/([^/]+)/([^/]+)/scoreboard", path)
            if host == ESPN and m:
                return self.scoreboard(f"{m[1]}/{m[2]}", query.get("dates"))
            m = re.fullmatch(r"/api/v1/json/([^/]+)/eventstv\.php", path)
            if host == SPORTSDB and m:
                return self.eventstv(query.get("d"))
            if host == SPEED and path == "/__down" and query.get("bytes", "").isdigit():
                return self.send(200, bytes(int(query["bytes"])), "application/octet-stream")
            if host == OVH and path == "/files/1Mb.dat":
                return self.send(200, bytes(1 << 20), "application/octet-stream")
            self.send(404, {"code": 404, "message": "Not Found"})

        def scoreboard(self, league, dates):
            day = day_of(dates)
            if league not in data.leagues:
                return self.send(400, {"code": 400, "message": "Failed to get league"})
            if day is None:
                return self.send(400, {"code": 400, "message": "Invalid dates parameter"})
            self.send(200, {"leagues": [{"slug": league.split("/")[1], "name": data.leagues[league]}],
                            "day": {"date": day.isoformat()},
                            "events": [espn_event(e, start) for e, start in data.on(day, league)]})

        def eventstv(self, d):
            day = day_of(d)
            rows = [] if day is None else [
                {"idEvent": e["id"], "strEvent": e.get("tsdb_event") or f"{e['home']} vs {e['away']}",
                 "strSport": e["league"].split("/")[0].capitalize(), "dateEvent": day.isoformat(), "strTime": e["time"] + ":00",
                 "strChannel": channel, "strCountry": country, "strLogo": ""}
                for e, _ in data.on(day) for channel, country in e.get("tv", [])]
            self.send(200, {"tvevents": rows or None})

    return Sports


def make_sports_server(server_cls, port, tls_dir):
    """An HTTPS server_cls on 127.0.0.1:port for all HOSTS; each connection's handshake runs in its own thread."""
    cert, key = make_tls(tls_dir)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)

    class TlsServer(server_cls):
        def get_request(self):
            sock, addr = self.socket.accept()
            return ctx.wrap_socket(sock, server_side=True, do_handshake_on_connect=False), addr

    return TlsServer(("127.0.0.1", port), make_sports_handler(SportsData()))
