#!/usr/bin/env bash
# The start: runs the game shell under Robolectric on a file of bridge calls (one JSON array a
# line), with the XMW server stand-in on PORT as its HTTP proxy and on PORT + 1 as its HTTPS proxy.
# Usage: ./start.sh CALLS_FILE [PORT] [SERVER_GAME_VERSION [FORCE]]
set -eu
calls=$(realpath "$1")
port=${2:-8480}
cd "$(dirname "$0")"
java stubs/xmwserver/XmwServer.java "$port" "${3:-1}" "${4:-0}" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 3
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dcalls="$calls" \
    -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=$((port + 1))
