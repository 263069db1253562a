#!/usr/bin/env bash
# Stand-in for the app backend that answers an account bind over MQTT (not to be had here): it
# answers each request published on /sys/app/up/account/bind with {"id": <the request's id>,
# "code": 200} on the bind reply topic (R.string.TOPIC_BIND). Needs mosquitto-clients and a broker.
# Usage: bash stubs/bind-backend/bind-backend.sh [host] [port]
host=${1:-127.0.0.1}
port=${2:-1883}
mosquitto_sub -h "$host" -p "$port" -t /sys/app/up/account/bind | while read -r request; do
  id=$(sed -n 's/.*"id":"\([^"]*\)".*/\1/p' <<< "$request")
  mosquitto_pub -h "$host" -p "$port" -t /sys/app/down/account/bind_reply -m "{\"id\":\"$id\",\"code\":200}"
done
