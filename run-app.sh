#!/usr/bin/env bash
# 启动服务器替代品（127.0.0.1:8421），在 Robolectric 里运行 App 并登录，写出 target/screenshots/home.png
# 用法: ./run-app.sh [手机号] [密码]     (默认 13800000001 123456)
set -u
cd "$(dirname "$0")"
PHONE="${1:-13800000001}"
PASSWORD="${2:-123456}"
PORT=8421

python3 stubs/server/server.py "$PORT" &
SERVER_PID=$!
trap 'kill "$SERVER_PID" 2>/dev/null' EXIT

for i in $(seq 1 50); do
    if python3 -c "import socket,sys; socket.create_connection(('127.0.0.1', $PORT), 1)" 2>/dev/null; then
        break
    fi
    if ! kill -0 "$SERVER_PID" 2>/dev/null; then
        echo "server replacement did not start" >&2
        exit 1
    fi
    sleep 0.2
done

mvn -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dphone="$PHONE" -Dpassword="$PASSWORD" test
