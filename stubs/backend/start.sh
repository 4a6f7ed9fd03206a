#!/bin/bash
# Starts the backend stand-in (the app's own web service can't be had) in the foreground.
# Usage: stubs/backend/start.sh [port]   (default 80, the port the app's default domain uses)
dir="$(dirname "$0")"
exec java "$dir/RechargeBackend.java" "${1:-80}" "$dir/backend-data.txt"
