# Stand-in for an Xtream-Codes-style IPTV server, used by tests and the start command
# (stubs/servers/standins.py). Serves, from stubs/data/catalogue.json:
#   /                                                 (200 "OK": the server is up)
#   player_api.php?username=&password=[&action=...]  (login, categories, streams, VOD/series info, short EPG)
#   xmltv.php?username=&password=                    (XMLTV of the same EPG)
#   get.php?username=&password=&type=m3u_plus[&output=ts|m3u8]  (M3U playlist of the live channels)
#   live/U/P/ID.ts, live/U/P/ID.m3u8 (+ live/U/P/ID/segN.ts), movie/U/P/ID.EXT, series/U/P/ID.EXT, images/*.jpg
# A user's "bouquet" limits the categories they see; EPG slots are laid out relative to the current time.
import base64
import re
import threading
import time
from xml.sax.saxutils import escape, quoteattr

from common import Handler, load_data

SLOT_MINUTES = (30, 45, 60)


def fmt(ts):
    return time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(ts))


def b64(text):
    return base64.b64encode(text.encode("utf-8")).decode("ascii")


class Catalogue:
    def __init__(self, base, port):
        d = load_data("catalogue.json")
        self.base, self.port = base, port
        self.users = {u["username"]: u for u in d["users"]}
        self.cats = {k: d[k + "_categories"] for k in ("live", "vod", "series")}
        self.live, self.vod, self.series = d["live"], d["vod"], d["series"]
        self.episodes = {}  # episode id -> (series, season, episode_num, title)
        for s in self.series:
            for season, titles in enumerate(s["seasons"], 1):
                for num, title in enumerate(titles, 1):
                    self.episodes[f"{s['series_id']}{season}{num:02d}"] = (s, season, num, title)
        self.active_cons = {}
        self.lock = threading.Lock()

    def user(self, name, password):
        u = self.users.get(name or "")
        return u if u and u["password"] == password else None

    def icon(self, kind, ident):
        return f"{self.base}/images/{kind}{ident}.jpg"

    def programmes(self, ch, now):
        """(start, stop, title) slots of 30-60 min, on a grid fixed per UTC day, from 3 h ago to 12 h ahead."""
        t, i, out = (now // 86400) * 86400 - 6 * 3600, 0, []
        while t < now + 12 * 3600:
            dur = SLOT_MINUTES[(ch["stream_id"] + i) % len(SLOT_MINUTES)] * 60
            if t + dur > now - 3 * 3600:
                out.append((t, t + dur, ch["titles"][i % len(ch["titles"])]))
            t, i = t + dur, i + 1
        return out


def user_info(cat, u, now):
    return {"username": u["username"], "password": u["password"], "message": "Bienvenido", "auth": 1,
            "status": "Active" if u["exp_date"] > now else "Expired", "exp_date": str(u["exp_date"]),
            "is_trial": u["is_trial"], "active_cons": str(cat.active_cons.get(u["username"], 0)),
            "created_at": str(u["created_at"]), "max_connections": str(u["max_connections"]),
            "allowed_output_formats": ["m3u8", "ts"]}


def make_iptv_handler(cat, media):
    class Iptv(Handler):
        def route(self, method, path, query):
            if path == "/":
                return self.send(200, "OK", "text/plain; charset=utf-8")
            if path == "/player_api.php":
                return self.player_api(query)
            if path == "/xmltv.php":
                return self.xmltv(query)
            if path == "/get.php":
                return self.m3u(query)
            if re.fullmatch(r"/images/\w+\.jpg", path):
                return self.send_file(media.poster, "image/jpeg")
            m = re.fullmatch(r"/(live|movie|series)/([^/]+)/([^/]+)/(\d+)(?:\.(\w+)|/(seg\d+\.ts))", path)
            if m:
                return self.stream(*m.groups())
            self.send(404, {"error": "No encontrado"})

        def allowed(self, u, items, want=None):
            return [x for x in items if (u["bouquet"] is None or x["category_id"] in u["bouquet"])
                    and (not want or x["category_id"] == want)]

        def player_api(self, q):
            now = int(time.time())
            u = cat.user(q.get("username"), q.get("password"))
            action = q.get("action", "")
            if u is None or (action and u["exp_date"] <= now):
                return self.send(200, {"user_info": {"auth": 0}})
            if not action:
                return self.send(200, {"user_info": user_info(cat, u, now), "server_info": {
                    "url": "127.0.0.1", "port": str(cat.port), "https_port": "", "server_protocol": "http",
                    "rtmp_port": "", "timezone": "UTC", "timestamp_now": now, "time_now": fmt(now)}})
            kind = re.fullmatch(r"get_(live|vod|series)_categories", action)
            if kind:
                cats = self.allowed(u, [{"category_id": c, "category_name": n, "parent_id": 0}
                                        for c, n in cat.cats[kind[1]]])
                return self.send(200, cats)
            want = q.get("category_id")
            if action == "get_live_streams":
                return self.send(200, [self.live_item(ch, cat.live.index(ch) + 1)
                                       for ch in self.allowed(u, cat.live, want)])
            if action == "get_vod_streams":
                return self.send(200, [self.vod_item(v, cat.vod.index(v) + 1) for v in self.allowed(u, cat.vod, want)])
            if action == "get_series":
                return self.send(200, [dict(self.series_item(s), num=cat.series.index(s) + 1)
                                       for s in self.allowed(u, cat.series, want)])
            if action == "get_vod_info":
                v = self.find(self.allowed(u, cat.vod), "stream_id", q.get("vod_id"))
                return self.send(200, self.vod_info(v) if v else {})
            if action == "get_series_info":
                s = self.find(self.allowed(u, cat.series), "series_id", q.get("series_id"))
                return self.send(200, self.series_info(s) if s else {})
            if action == "get_short_epg":
                ch = self.find(self.allowed(u, cat.live), "stream_id", q.get("stream_id"))
                limit = int(q["limit"]) if q.get("limit", "").isdigit() else 4
                slots = [p for p in cat.programmes(ch, now) if p[1] > now][:limit] if ch else []
                return self.send(200, {"epg_listings": [self.listing(ch, p, now) for p in slots]})
            self.send(400, {"error": f"Acción desconocida: {action}"})

        @staticmethod
        def find(items, key, ident):
            return next((x for x in items if str(x[key]) == (ident or "").strip()), None)

        def live_item(self, ch, num):
            sid = ch["stream_id"]
            return {"num": num, "name": ch["name"], "stream_type": "live", "stream_id": sid,
                    "stream_icon": cat.icon("live", sid), "epg_channel_id": str(sid), "added": ch["added"],
                    "category_id": ch["category_id"], "custom_sid": "", "tv_archive": ch["tv_archive"],
                    "direct_source": "", "tv_archive_duration": 3 if ch["tv_archive"] else 0}

        def vod_item(self, v, num):
            return {"num": num, "name": v["name"], "stream_type": "movie", "stream_id": v["stream_id"],
                    "stream_icon": cat.icon("vod", v["stream_id"]), "rating": v["rating"],
                    "rating_5based": round(float(v["rating"]) / 2, 1), "added": v["added"],
                    "category_id": v["category_id"], "container_extension": v["container_extension"],
                    "custom_sid": "", "direct_source": ""}

        def series_item(self, s):
            return {"series_id": s["series_id"], "name": s["name"], "cover": cat.icon("series", s["series_id"]),
                    "plot": s["plot"], "cast": s["cast"], "director": s["director"], "genre": s["genre"],
                    "releaseDate": s["releaseDate"], "last_modified": s["last_modified"], "rating": s["rating"],
                    "rating_5based": round(float(s["rating"]) / 2, 1), "backdrop_path": [cat.icon("backdrop", s["series_id"])],
                    "youtube_trailer": "", "episode_run_time": "25", "category_id": s["category_id"]}

        def vod_info(self, v):
            secs, img = v["duration_secs"], cat.icon("vod", v["stream_id"])
            info = {"tmdb_id": "", "name": v["name"], "o_name": v["name"], "cover_big": img, "movie_image": img,
                    "releasedate": v["releasedate"], "youtube_trailer": "", "director": v["director"],
                    "actors": v["cast"], "cast": v["cast"], "description": v["plot"], "plot": v["plot"],
                    "age": "", "country": "", "genre": v["genre"],
                    "backdrop_path": [cat.icon("backdrop", v["stream_id"])], "duration_secs": secs,
                    "duration": f"{secs // 3600:02d}:{secs % 3600 // 60:02d}:{secs % 60:02d}", "rating": v["rating"]}
            data = {k: v[k] for k in ("stream_id", "name", "added", "category_id", "container_extension")}
            return {"info": info, "movie_data": dict(data, custom_sid="", direct_source="")}

        def series_info(self, s):
            sid, episodes, seasons = s["series_id"], {}, []
            for eid, (ser, season, num, title) in cat.episodes.items():
                if ser is s:
                    episodes.setdefault(str(season), []).append({
                        "id": eid, "episode_num": num, "title": f"{s['name']} - S{season:02d}E{num:02d} - {title}",
                        "container_extension": "mp4", "season": season, "added": s["last_modified"],
                        "custom_sid": "", "direct_source": "",
                        "info": {"duration_secs": 1500, "duration": "00:25:00", "plot": f"{title}.",
                                 "movie_image": cat.icon("episode", eid), "releasedate": s["releaseDate"]}})
            for n, eps in episodes.items():
                seasons.append({"season_number": int(n), "name": f"Temporada {n}", "episode_count": len(eps),
                                "air_date": s["releaseDate"], "overview": "", "cover": cat.icon("series", sid),
                                "cover_big": cat.icon("series", sid), "id": sid * 10 + int(n)})
            return {"seasons": seasons, "info": self.series_item(s), "episodes": episodes}

        def listing(self, ch, prog, now):
            start, stop, title = prog
            return {"id": f"{ch['stream_id']}{start}", "epg_id": str(ch["stream_id"]), "title": b64(title),
                    "lang": "es", "start": fmt(start), "end": fmt(stop),
                    "description": b64(f"{title} en {ch['name']}."), "channel_id": str(ch["stream_id"]),
                    "start_timestamp": str(start), "stop_timestamp": str(stop),
                    "now_playing": int(start <= now < stop), "has_archive": int(bool(ch["tv_archive"]) and stop <= now)}

        def xmltv(self, q):
            now = int(time.time())
            u = cat.user(q.get("username"), q.get("password"))
            if u is None or u["exp_date"] <= now:
                return self.send(401, b"", "text/plain")
            xt = lambda ts: time.strftime("%Y%m%d%H%M%S +0000", time.gmtime(ts))
            chans = self.allowed(u, cat.live)
            out = ['<?xml version="1.0" encoding="UTF-8"?>', '<tv generator-info-name="proplayer-standins">']
            for ch in chans:
                out.append(f'  <channel id="{ch["stream_id"]}"><display-name>{escape(ch["name"])}</display-name>'
                           f'<icon src={quoteattr(cat.icon("live", ch["stream_id"]))}/></channel>')
            for ch in chans:
                for start, stop, title in cat.programmes(ch, now):
                    out.append(f'  <programme start="{xt(start)}" stop="{xt(stop)}" channel="{ch["stream_id"]}">'
                               f'<title lang="es">{escape(title)}</title>'
                               f'<desc lang="es">{escape(title)} en {escape(ch["name"])}.</desc></programme>')
            self.send(200, "\n".join(out + ["</tv>", ""]), "application/xml; charset=utf-8")

        def m3u(self, q):
            u = cat.user(q.get("username"), q.get("password"))
            if u is None or u["exp_date"] <= time.time():
                return self.send(401, b"", "text/plain")
            if q.get("type") != "m3u_plus":
                return self.send(400, b"", "text/plain")
            ext = "m3u8" if q.get("output") in ("m3u8", "hls") else "ts"
            groups = dict(cat.cats["live"])
            out = ["#EXTM3U"]
            for ch in self.allowed(u, cat.live):
                sid = ch["stream_id"]
                out += [f'#EXTINF:-1 tvg-id="{sid}" tvg-name="{ch["name"]}" tvg-logo="{cat.icon("live", sid)}" '
                        f'group-title="{groups[ch["category_id"]]}",{ch["name"]}',
                        f"{cat.base}/live/{u['username']}/{u['password']}/{sid}.{ext}"]
            self.send(200, "\n".join(out) + "\n", "audio/x-mpegurl; charset=utf-8")

        def stream(self, kind, name, password, ident, ext, segment):
            u = cat.user(name, password)
            if u is None:
                return self.send(401, b"", "text/plain")
            if u["exp_date"] <= time.time():
                return self.send(403, b"", "text/plain")
            if kind == "live":
                item = self.find(self.allowed(u, cat.live), "stream_id", ident)
                path = {"ts": media.live_ts, "m3u8": None}.get(ext, media.segment(segment) if segment else "")
            elif kind == "movie":
                item = self.find(self.allowed(u, cat.vod), "stream_id", ident)
                path = media.movie if item and ext == item["container_extension"] else ""
            else:
                ep = cat.episodes.get(ident)
                item = ep if ep and self.allowed(u, [ep[0]]) else None
                path = media.movie if ext == "mp4" else ""
            if item is None or path == "":
                return self.send(404, b"", "text/plain")
            if path is None:
                return self.send(200, media.live_playlist(ident), "application/vnd.apple.mpegurl")
            with cat.lock:
                cat.active_cons[u["username"]] = cat.active_cons.get(u["username"], 0) + 1
            try:
                self.send_file(path, "video/mp2t" if path.endswith(".ts") else "video/mp4")
            finally:
                with cat.lock:
                    cat.active_cons[u["username"]] -= 1
    return Iptv
