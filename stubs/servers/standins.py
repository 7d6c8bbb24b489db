# Start command for the stand-ins of the app's servers, used by tests and by hand: the app's panel
# server (panel.py), an Xtream-style IPTV server (iptv.py) and the ESPN/TheSportsDB APIs (sports.py).
#   python3 stubs/servers/standins.py [--panel-port 18080] [--iptv-port 18081] [--media-dir /tmp/proplayer-media]
#                                     [--sports-port 443] [--tls-dir /tmp/proplayer-tls]
# Makes real test media once with ffmpeg (reused when already in --media-dir), then prints
#   ready panel=http://127.0.0.1:P/ iptv=http://127.0.0.1:Q/ sports=https://127.0.0.1:S/
# when all servers listen on 127.0.0.1, and serves until killed. Python 3.11 standard library only.
import argparse
import math
import os
import shutil
import subprocess
import sys
import tempfile
import threading
import time
from http.server import ThreadingHTTPServer

sys.dont_write_bytecode = True  # keep stubs/servers free of __pycache__ when tests start it
from iptv import Catalogue, make_iptv_handler  # noqa: E402
from panel import PanelState, make_panel_handler  # noqa: E402
from sports import make_sports_server  # noqa: E402

SEGMENT_SECONDS = 2
MOVIE_SECONDS = 120  # a movie long enough to be left part-way (Continue Watching lists 10 s to 95 %)
SOURCE = ["-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i", "sine=frequency=440", "-t", "{t}",
          "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", "-g", "50", "-sc_threshold", "0",
          "-c:a", "aac", "-ac", "1"]


class Media:
    """Test picture and tone: ten seconds as MPEG-TS and 2-second HLS segments, MOVIE_SECONDS as MP4, plus a poster."""

    def __init__(self, media_dir):
        self.dir = media_dir
        self.live_ts, self.movie = os.path.join(media_dir, "live.ts"), os.path.join(media_dir, f"movie-{MOVIE_SECONDS}s.mp4")
        self.poster, hls = os.path.join(media_dir, "poster.jpg"), os.path.join(media_dir, "hls")
        os.makedirs(media_dir, exist_ok=True)
        jobs = [(self.live_ts, SOURCE + ["-f", "mpegts"]), (self.movie, SOURCE + ["-movflags", "+faststart", "-f", "mp4"]),
                (self.poster, ["-f", "lavfi", "-i", "testsrc=size=300x450", "-frames:v", "1", "-f", "mjpeg"]),
                (hls, SOURCE + ["-f", "hls", "-hls_time", str(SEGMENT_SECONDS), "-hls_list_size", "0",
                                "-hls_segment_filename", "{tmp}/seg%d.ts"])]
        for target, args in jobs:
            if os.path.exists(target):
                continue
            tmp = tempfile.mkdtemp(dir=media_dir, prefix=".part-")
            out = os.path.join(tmp, "index.m3u8" if target == hls else "out")
            t = MOVIE_SECONDS if target == self.movie else 10
            subprocess.run(["ffmpeg", "-nostdin", "-loglevel", "error", "-y"] + [a.format(tmp=tmp, t=t) for a in args] + [out],
                           check=True)
            try:  # another process may have made it meanwhile: keep theirs
                os.rename(tmp if target == hls else out, target)
                os.chmod(target, 0o755 if target == hls else 0o644)
            except OSError:
                pass
            shutil.rmtree(tmp, ignore_errors=True)
        self.segments = []  # (duration, file name) from the HLS playlist ffmpeg wrote
        with open(os.path.join(hls, "index.m3u8")) as f:
            duration = None
            for line in f.read().splitlines():
                if line.startswith("#EXTINF:"):
                    duration = float(line[8:].split(",")[0])
                elif line and not line.startswith("#"):
                    self.segments.append((duration, line))

    def segment(self, name):
        return os.path.join(self.dir, "hls", name) if any(n == name for _, n in self.segments) else ""

    def live_playlist(self, stream_id):
        """A sliding live window over the segments, looping with a discontinuity at each wrap."""
        n, seq = len(self.segments), int(time.time() // SEGMENT_SECONDS)
        target = math.ceil(max(d for d, _ in self.segments))
        lines = ["#EXTM3U", "#EXT-X-VERSION:3", f"#EXT-X-TARGETDURATION:{target}",
                 f"#EXT-X-MEDIA-SEQUENCE:{seq}", f"#EXT-X-DISCONTINUITY-SEQUENCE:{seq // n}"]
        for k in range(seq, seq + n):
            if k % n == 0 and k != seq:
                lines.append("#EXT-X-DISCONTINUITY")
            duration, name = self.segments[k % n]
            lines += [f"#EXTINF:{duration:.3f},", f"{stream_id}/{name}"]
        return "\n".join(lines) + "\n"


class Server(ThreadingHTTPServer):
    request_queue_size = 64

    def handle_error(self, request, client_address):
        if not isinstance(sys.exc_info()[1], ConnectionError):  # clients dropping connections is normal
            super().handle_error(request, client_address)


def main():
    ap = argparse.ArgumentParser(description="Stand-ins for the app's panel and IPTV servers")
    ap.add_argument("--panel-port", type=int, default=18080)
    ap.add_argument("--iptv-port", type=int, default=18081)
    ap.add_argument("--media-dir", default="/tmp/proplayer-media")
    ap.add_argument("--sports-port", type=int, default=443)
    ap.add_argument("--tls-dir", default="/tmp/proplayer-tls")
    args = ap.parse_args()
    media = Media(args.media_dir)
    iptv_base = f"http://127.0.0.1:{args.iptv_port}"
    servers = [Server(("127.0.0.1", args.panel_port), make_panel_handler(PanelState(iptv_base))),
               Server(("127.0.0.1", args.iptv_port),
                                   make_iptv_handler(Catalogue(iptv_base, args.iptv_port), media)),
               make_sports_server(Server, args.sports_port, args.tls_dir)]
    for server in servers:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print(f"ready panel=http://127.0.0.1:{args.panel_port}/ iptv={iptv_base}/ sports=https://127.0.0.1:{args.sports_port}/",
          flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
