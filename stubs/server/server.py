#!/usr/bin/env python3
"""Stand-in for the game's resource server and for the trace and SDK report collectors.

GET serves files from the folder files/ beside this script (the hot-update version file and
pack under /hotupdate/); every POST (trace events, video session events, SDK reports) is
printed with its path and body and answered 200.
Usage: python3 stubs/server/server.py [port]   (default 8765, on 127.0.0.1)
"""
import functools
import http.server
import os
import sys


class Handler(http.server.SimpleHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        print("POST %s %s" % (self.path, body.decode("utf-8", "replace")), flush=True)
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", "2")
        self.end_headers()
        self.wfile.write(b"{}")

    def log_message(self, fmt, *args):
        if self.command != "POST":
            print("%s %s" % (self.command, self.path), flush=True)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    files = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), functools.partial(Handler, directory=files))
    print("serving %s on http://127.0.0.1:%d" % (files, port), flush=True)
    server.serve_forever()
