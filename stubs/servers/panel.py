# Stand-in for the app's panel server, used by tests and the start command
# (stubs/servers/standins.py). Serves what the app calls under its panel URL:
#   GET  api.php?action=services             -> {"status", "services": [{"id", "name"}]}
#   GET  api.php?action=resolve&service_id=N -> {"status", "dns_server"} or {"status", "error"}
#   GET  api.php                             -> the default service's dns_server
#   POST profiles.php {"action": get_profiles|create_profile|update_profile|delete_profile, ...}
#   GET  tmdb.php?action=trending|movies|tv|backdrop -> {"success", "action", "count", "results"}
#   GET  tmdb.php?action=search&query=Q      -> the TMDB items whose title holds Q (case and accents ignored)
#   GET  content_request.php?action=get_user_requests&device_id=D -> {"success", "requests"} (newest first)
#   POST content_request.php {"action": "submit_request", tmdb_id, title, media_type, year, poster_url, device_id}
#   POST index.php?action=check_notifications {"mac_address"} -> {"success", "notifications", "server_time"}
#   POST notifications.php?action=dismiss {"device_id", "notification_id"} -> {"success", "message"}
#   GET  ?action=proxy_config&device_id=D       -> the device's proxy/DNS settings (else the default)
#   GET  ?action=get_network_status&device_id=D -> status from the device's last diagnostic report
#   POST report_diagnostic.php {device_id, ...} -> stores the report: {"success", "report_id", "support_ticket"}
# Services, seed profiles, TMDB items and notifications come from stubs/data/panel.json; profile
# changes, per-device dismissals and content requests live for one run.
import copy
import threading
import time
import unicodedata

from common import Handler, load_data


class PanelState:
    def __init__(self, iptv_base):
        data = load_data("panel.json")
        self.services = [dict(s, dns_server=s["dns_server"].replace("{iptv}", iptv_base))
                         for s in data["services"]]
        self.profiles = {user: [dict(p, username=user) for p in lst] for user, lst in data["profiles"].items()}
        self.next_id = 1 + max((p["id"] for lst in self.profiles.values() for p in lst), default=0)
        self.tmdb, self.notifications = data["tmdb"], data["notifications"]
        self.dismissed = set()  # (device id, notification id)
        self.requests, self.next_request_id = {}, 0  # device id -> its content requests
        self.proxy, self.reports = data["proxy_config"], []  # diagnostic reports received this run
        self.lock = threading.Lock()

    def service(self, service_id):
        return next((s for s in self.services if s["id"] == service_id and s["active"]), None)


def fold(text):
    """Lower case without accents, as TMDB's search matches titles."""
    return "".join(c for c in unicodedata.normalize("NFD", text.lower()) if not unicodedata.combining(c))


def make_panel_handler(state):
    class Panel(Handler):
        def route(self, method, path, query):
            if path == "/api.php" and method in ("GET", "HEAD"):
                return self.api(query)
            if path == "/profiles.php" and method == "POST":
                body = self.read_body()
                if body is None:
                    return self.send(400, {"success": False, "message": "JSON inválido"})
                return self.profiles(body)
            if path == "/tmdb.php" and method in ("GET", "HEAD"):
                return self.tmdb(query.get("action", ""), query.get("query", ""))
            if path == "/content_request.php" and method in ("GET", "POST"):
                return self.content_request(query if method == "GET" else self.read_body())
            if path in ("/index.php", "/notifications.php") and method == "POST":
                body = self.read_body()
                if body is None:
                    return self.send(400, {"success": False, "message": "JSON inválido"})
                return self.notifications(path, query.get("action", ""), body)
            if path == "/" and method in ("GET", "HEAD"):
                return self.root(query)
            if path == "/report_diagnostic.php" and method == "POST":
                return self.report_diagnostic(self.read_body())
            self.send(404, {"success": False, "message": "No encontrado"})

        def root(self, q):
            action, device = q.get("action", ""), q.get("device_id", "")
            if action not in ("proxy_config", "get_network_status"):
                return self.send(400, {"success": False, "message": f"Acción desconocida: {action}"})
            if not device:
                return self.send(400, {"success": False, "message": "device_id requerido"})
            if action == "proxy_config":
                return self.send(200, dict(state.proxy["devices"].get(device, state.proxy["default"]), success=True))
            with state.lock:
                last = next((r for r in reversed(state.reports) if r["device_id"] == device), None)
            if last is None:
                return self.send(200, {"success": True, "status": "unknown", "message": "Sin diagnósticos"})
            ok = last.get("overall_status") == "OK"
            self.send(200, {"success": True, "status": str(last.get("overall_status", "")).lower(),
                            "quality_score": 100 if ok else 50, "show_warning": not ok,
                            "connection_type": last.get("network_type"),
                            "latency": int(last.get("streaming_server_latency_ms") or 0),
                            "download_speed": (last.get("download_speed_kbps") or 0) / 1000,
                            "last_check": time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(last["_received"]))})

        def report_diagnostic(self, b):
            if not b or not str(b.get("device_id") or "").strip():
                return self.send(400, {"success": False, "message": "device_id requerido"})
            with state.lock:
                state.reports.append(dict(b, _received=time.time()))
                rid = len(state.reports)
            self.send(200, {"success": True, "message": "Diagnóstico recibido", "report_id": rid,
                            "support_ticket": f"DIAG-{rid:04d}-{str(b['device_id'])[-4:].upper()}"})

        def api(self, q):
            action = q.get("action", "")
            if action == "services":
                services = [{"id": s["id"], "name": s["name"]} for s in state.services if s["active"]]
                return self.send(200, {"status": "success", "services": services})
            if action == "resolve":
                sid = q.get("service_id", "")
                if not sid.lstrip("-").isdigit():
                    return self.send(400, {"status": "error", "error": "service_id requerido"})
                svc = state.service(int(sid))
            elif action == "":
                svc = next((s for s in state.services if s["active"] and s.get("default")), None)
            else:
                return self.send(400, {"status": "error", "error": f"Acción desconocida: {action}"})
            if svc is None:
                return self.send(404, {"status": "error", "error": "Servicio no encontrado"})
            self.send(200, {"status": "success", "dns_server": svc["dns_server"]})

        def tmdb(self, action, q=""):
            kinds = {"movies": ("movie",), "tv": ("tv",), "trending": ("movie", "tv"), "backdrop": ("movie", "tv"),
                     "search": ("movie", "tv")}
            if action not in kinds:
                return self.send(400, {"success": False, "action": action, "message": f"Acción desconocida: {action}"})
            if not state.tmdb["enabled"] and action != "backdrop":
                return self.send(200, {"success": False, "action": action, "count": 0, "message": "TMDB desactivado"})
            if action == "search" and not q.strip():
                return self.send(400, {"success": False, "action": action, "message": "query requerido"})
            items = [i for i in state.tmdb["items"] if i["media_type"] in kinds[action]
                     and (action != "backdrop" or i.get("backdrop_path"))
                     and (action != "search" or fold(q.strip()) in fold(i.get("title") or i.get("name") or ""))]
            items.sort(key=lambda i: -i["popularity"])
            results = [{k: v for k, v in i.items() if k != "popularity"} for i in items]
            self.send(200, {"success": True, "action": action, "count": len(results), "results": results})

        def content_request(self, b):
            if b is None:
                return self.send(400, {"success": False, "message": "JSON inválido"})
            action, device = b.get("action", ""), str(b.get("device_id") or "").strip()
            if action not in ("get_user_requests", "submit_request"):
                return self.send(400, {"success": False, "message": f"Acción desconocida: {action}"})
            if not device:
                return self.send(400, {"success": False, "message": "device_id requerido"})
            with state.lock:
                mine = state.requests.setdefault(device, [])
                if action == "get_user_requests":
                    return self.send(200, {"success": True, "requests": copy.deepcopy(mine)})
                title, tmdb_id = str(b.get("title") or "").strip(), b.get("tmdb_id")
                if not title or not isinstance(tmdb_id, int) or tmdb_id <= 0:
                    return self.send(200, {"success": False, "message": "tmdb_id y título requeridos"})
                if any(r["tmdb_id"] == tmdb_id for r in mine):
                    return self.send(200, {"success": False, "message": "Ya solicitaste este título"})
                state.next_request_id += 1
                req = {"id": state.next_request_id, "tmdb_id": tmdb_id, "title": title,
                       "media_type": b.get("media_type") or "movie", "year": str(b.get("year") or ""),
                       "poster_url": b.get("poster_url") or "", "status": "pending",
                       "created_at": time.strftime("%Y-%m-%d %H:%M:%S")}
                mine.insert(0, req)
            self.send(200, {"success": True, "message": "Solicitud registrada", "request_id": req["id"]})

        def notifications(self, path, action, b):
            if path == "/index.php" and action == "check_notifications":
                device = str(b.get("mac_address") or "").strip()
                if not device:
                    return self.send(200, {"success": False, "message": "mac_address requerido"})
                with state.lock:
                    found = [{k: v for k, v in n.items() if k != "devices" and v is not None}
                             for n in state.notifications if (n["devices"] is None or device in n["devices"])
                             and (device, n["id"]) not in state.dismissed]
                return self.send(200, {"success": True, "notifications": found,
                                       "server_time": time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime())})
            if path == "/notifications.php" and action == "dismiss":
                device, nid = str(b.get("device_id") or "").strip(), str(b.get("notification_id") or "").strip()
                if not device or not nid:
                    return self.send(200, {"success": False, "message": "device_id y notification_id requeridos"})
                if not any(n["id"] == nid for n in state.notifications):
                    return self.send(200, {"success": False, "message": "Notificación no encontrada"})
                with state.lock:
                    state.dismissed.add((device, nid))
                return self.send(200, {"success": True, "message": "Notificación descartada"})
            self.send(400, {"success": False, "message": f"Acción desconocida: {action}"})

        def profiles(self, b):
            action, user = b.get("action"), str(b.get("username") or "").strip()
            if not user:
                return self.send(200, {"success": False, "message": "Usuario requerido"})
            with state.lock:
                lst = state.profiles.setdefault(user, [])
                if action == "get_profiles":
                    return self.send(200, {"success": True, "profiles": copy.deepcopy(lst), "message": None})
                if action == "create_profile":
                    name = str(b.get("profile_name") or "").strip()
                    if not name:
                        return self.send(200, {"success": False, "message": "Nombre de perfil requerido", "id": None})
                    limit = int(b.get("max_limit") or 0)
                    if limit > 0 and len(lst) >= limit:
                        return self.send(200, {"success": False, "message": f"Límite de {limit} perfiles alcanzado",
                                               "id": None})
                    prof = {"id": state.next_id, "profile_name": name, "pin_code": b.get("pin_code"),
                            "avatar_id": int(b.get("avatar_id") or 0), "is_kid": bool(b.get("is_kid")),
                            "username": user}
                    state.next_id += 1
                    lst.append(prof)
                    return self.send(200, {"success": True, "message": "Perfil creado", "id": prof["id"]})
                if action in ("update_profile", "delete_profile"):
                    prof = next((p for p in lst if str(p["id"]) == str(b.get("profile_id"))), None)
                    if prof is None:
                        return self.send(200, {"success": False, "message": "Perfil no encontrado"})
                    if action == "delete_profile":
                        lst.remove(prof)
                        return self.send(200, {"success": True, "message": "Perfil eliminado"})
                    if not str(b.get("profile_name", prof["profile_name"]) or "").strip():
                        return self.send(200, {"success": False, "message": "Nombre de perfil requerido"})
                    # The app sends the whole profile; Gson leaves out a null pin_code, which clears the PIN.
                    prof["pin_code"] = b.get("pin_code")
                    for key in ("profile_name", "avatar_id", "is_kid"):
                        if key in b:
                            prof[key] = b[key]
                    return self.send(200, {"success": True, "message": "Perfil actualizado"})
            self.send(400, {"success": False, "message": f"Acción desconocida: {action}"})
    return Panel
