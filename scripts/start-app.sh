#!/bin/bash
# Starts the backend stand-in, then the app under Robolectric from its launcher (AppLauncher),
# which writes each screen to target/screens/ and prints its texts; then stops the backend.
set -e
cd "$(dirname "$0")/.."
stubs/backend/start.sh 80 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for i in $(seq 100); do
    (echo > /dev/tcp/127.0.0.1/80) 2>/dev/null && break
    sleep 0.2
done
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
