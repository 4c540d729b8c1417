#!/usr/bin/env python3
"""Stand-in for the score server, which is outside the game.

It takes the game's uploads (a form POST with name, percent and score), keeps every one of them
for as long as it runs, and answers each with the place of that score among those it holds: the
highest score is place 1, and a score equal to others shares their place.

    python3 stubs/score_server.py [port]     (port 8765 by default, as JDMidlet.jad expects)
"""
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

uploads = []
lock = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        form = parse_qs(self.rfile.read(length).decode('utf-8'))
        try:
            name = form['name'][0]
            percent = int(form['percent'][0])
            score = int(form['score'][0])
        except (KeyError, ValueError):
            self.answer(400, 'BAD UPLOAD')
            return
        with lock:
            uploads.append((name, percent, score))
            place = 1 + sum(1 for held in uploads if held[2] > score)
        self.log_message('%s %d%% %d: place %d', name, percent, score, place)
        self.answer(200, str(place))

    def answer(self, status, text):
        body = text.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'text/plain')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(('localhost', port), Handler)
    print('score server on port %d' % port, flush=True)
    server.serve_forever()
