/*
 * Stand-in for the shuttle company's REST server, which can't be had here. It serves the calls the
 * app makes, as form POSTs to http://127.0.0.1:<port>/restapi/Api/<name>, from the seed data in
 * seed.json beside it, and keeps in memory what the app changes. Its "mail" (one-time codes,
 * password resets) goes to the log and to the list `mails`.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

public class TransitServer {

    public static final String[] DAY_NAMES = {"Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo"};
    /** How many days ahead, today included, a trip's runs are offered. */
    public static final int DAYS_AHEAD = 14;

    public static class Company {
        public String id, name, color, logo, domain, created;
        public Boolean disable_reservation;
        public List<Map<String, String>> departments;
        public List<Map<String, String>> news;
    }

    public static class Account {
        public String uid, id, firstname, lastname, email, password, phone, passenger_code, dept = "0", token;
        public Map<String, String> favourites = new LinkedHashMap<>();
    }

    public static class Trip {
        public String trip_id, company_id, trip_title, hours, delay;
        public int totalseats;
        public List<Integer> weekdays;
        public List<Stop> stops;
    }

    public static class Stop {
        public String id, stoptitle;
        public int minutes;
        public double km;
    }

    /** One passenger on one run of a trip; groupId names the monthly booking it belongs to. */
    public static class Booking {
        public String id, runId, stopId, passengerId, isCash, groupId;
    }

    public static class Monthly {
        public String id, tripId, stopId, passengerId, isCash, month;
    }

    public static class Data {
        public List<Company> companies;
        public List<Account> passengers;
        public List<Trip> trips;
        public List<Booking> bookings = new ArrayList<>();
        public List<Monthly> monthlies = new ArrayList<>();
        public List<Map<String, String>> messages = new ArrayList<>();
    }

    public final HttpServer http;
    public final Gson gson = new Gson();
    public final Random random = new Random();
    public Data data;
    public final List<String> mails = new ArrayList<>();
    public final Map<String, String> codes = new HashMap<>();
    public final List<String> verifiedEmails = new ArrayList<>();
    public int nextId = 1000;

    public TransitServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/restapi/", this::handle);
        reset();
        http.start();
    }

    public static void main(String[] args) throws IOException {
        TransitServer server = new TransitServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Server stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/restapi/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        try (InputStream in = TransitServer.class.getResourceAsStream("seed.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mails.clear();
        codes.clear();
        verifiedEmails.clear();
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.endsWith("/logo.png")) {
            try (InputStream in = TransitServer.class.getResourceAsStream("logo.png")) {
                body = in.readAllBytes();
            }
            type = "image/png";
        } else {
            Map<String, String> form = new HashMap<>();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Object reply = call(name, form);
            body = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public Object call(String name, Map<String, String> p) {
        switch (name) {
            case "passenger": {
                Account a = find(data.passengers, x -> x.email.equalsIgnoreCase(p.getOrDefault("email", "").trim()));
                return a != null && a.password.equals(p.get("password")) ? accountJson(a) : fail("Invalid email or password");
            }
            case "checkPhone":
                return status(find(data.passengers, x -> x.phone.equals(p.get("phone"))) == null, "");
            case "checkPassengerCode":
                return status(find(data.passengers, x -> x.passenger_code.equals(p.get("passenger_code"))) == null, "");
            case "getOTP": {
                String email = p.getOrDefault("email", "").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+")) return fail("failed");
                if (account(email) != null) return fail("unique");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email, code);
                mail(email, "Tu código de verificación es " + code);
                return ok();
            }
            case "verifyOTP": {
                String email = p.getOrDefault("email", "").trim();
                if (!codes.containsKey(email) || !codes.get(email).equals(p.get("otp"))) return fail("Invalid code");
                codes.remove(email);
                verifiedEmails.add(email);
                return ok();
            }
            case "passengerSignup": {
                String email = p.getOrDefault("email", "").trim();
                if (!verifiedEmails.contains(email)) return fail("Email not verified");
                if (account(email) != null || find(data.passengers, x -> x.phone.equals(p.get("phone"))) != null
                        || find(data.passengers, x -> x.passenger_code.equals(p.get("passenger_code"))) != null) {
                    return fail("unique");
                }
                Account a = new Account();
                a.uid = newId();
                a.id = newId();
                a.email = email;
                a.firstname = p.get("firstname");
                a.lastname = p.get("lastname");
                a.password = p.get("password");
                a.phone = p.get("phone");
                a.passenger_code = p.get("passenger_code");
                data.passengers.add(a);
                verifiedEmails.remove(email);
                return ok();
            }
            case "forgetpassword": {
                Account a = account(p.getOrDefault("email", "").trim());
                if (a == null) return fail("Unregistered");
                mail(a.email, "Enlace para elegir una nueva contraseña");
                return ok();
            }
            case "getCompanyByDomain": {
                Company c = companyByDomain(p.get("domain"));
                return c == null ? fail("No company for this domain") : envelope(companyJson(c));
            }
            case "getDepartments": {
                Company c = companyByDomain(p.get("domain"));
                Account a = byUid(p.get("uid"));
                if (c == null || a == null) return fail("No departments");
                List<Map<String, String>> departments = new ArrayList<>();
                for (Map<String, String> d : c.departments) {
                    Map<String, String> row = new LinkedHashMap<>(d);
                    row.put("company_id", c.id);
                    departments.add(row);
                }
                Map<String, Object> response = new LinkedHashMap<>();
                response.put("departments", departments);
                response.put("selected_dept", a.dept);
                return envelope(response);
            }
            case "updateDepartment": {
                Company c = companyByDomain(p.get("domain"));
                Account a = byUid(p.get("uid"));
                String dept = p.get("dept_id");
                if (c == null || a == null || !"0".equals(dept) && find(c.departments, d -> d.get("id").equals(dept)) == null) {
                    return fail("failed");
                }
                a.dept = dept;
                return ok();
            }
            case "updateToken": {
                Account a = byUid(p.get("uid"));
                if (a == null) return fail("failed");
                a.token = p.get("token");
                return ok();
            }
            case "passengerUpdate": {
                Account a = byUid(p.get("id"));
                if (a == null) return fail("failed");
                if (find(data.passengers, x -> x != a && x.phone.equals(p.get("phone"))) != null) return fail("Phone already exists");
                if (find(data.passengers, x -> x != a && x.passenger_code.equals(p.get("passenger_code"))) != null) return fail("Passenger code already exists");
                if (find(data.passengers, x -> x != a && x.email.equalsIgnoreCase(p.get("email"))) != null) return fail("Email already exists");
                a.email = p.get("email");
                a.phone = p.get("phone");
                a.firstname = p.get("firstname");
                a.lastname = p.get("lastname");
                a.passenger_code = p.get("passenger_code");
                return ok();
            }
            case "changePassword": {
                Account a = account(p.get("email"));
                if (a == null || !a.password.equals(p.get("old_password"))) return fail("Wrong current password");
                a.password = p.get("new_password");
                return ok();
            }
            case "getTrips": {
                if (!p.containsKey("company_id")) return fail("failed");
                List<Map<String, Object>> trips = new ArrayList<>();
                for (Trip t : data.trips) {
                    if (!t.company_id.equals(p.get("company_id"))) continue;
                    LocalDate next = runDates(t).stream().findFirst().orElse(LocalDate.now());
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("trip_id", t.trip_id);
                    m.put("trip_title", t.trip_title);
                    m.put("company_id", t.company_id);
                    m.put("hours", t.hours);
                    m.put("delay", t.delay);
                    m.put("totalseats", String.valueOf(t.totalseats));
                    m.put("date", next.toString());
                    m.put("freeseats", String.valueOf(t.totalseats - bookingsOn(runId(t, next)).size()));
                    trips.add(m);
                }
                return trips;
            }
            case "getWeekDays":
            case "getDays": {
                Trip t = trip(p.get("trip_id"));
                if (t == null) return fail("failed");
                return runDates(t).stream().map(d -> runJson(t, d)).collect(Collectors.toList());
            }
            case "getStop": {
                Trip t = trip(p.get("trip_id"));
                if (t == null) return fail("failed");
                List<Map<String, Object>> stops = new ArrayList<>();
                for (Stop s : t.stops) {
                    Map<String, Object> m = stopJson(t, s);
                    m.put("passenger_count", String.valueOf(bookingsOn(p.getOrDefault("tripeveryday_id", "")).stream()
                            .filter(b -> b.stopId.equals(s.id)).count()));
                    stops.add(m);
                }
                return stops;
            }
            case "getStopsWithDistance": {
                Trip t = trip(p.get("trip_id"));
                if (t == null || !runsOn(t, LocalDate.now())) return fail("No trip today");
                LocalTime start = LocalTime.parse(t.hours).plusMinutes(delayMinutes(t));
                List<Map<String, Object>> stops = new ArrayList<>();
                for (Stop s : t.stops) {
                    Map<String, Object> m = stopJson(t, s);
                    m.put("time", start.plusMinutes(s.minutes).toString());
                    m.put("distance", String.valueOf(s.km));
                    stops.add(m);
                }
                return envelope(stops);
            }
            case "reserveMultiDays":
                return reserveDays(p);
            case "reserveMonthlyWeekDays":
                return reserveMonth(p);
            case "getReservations": {
                Account a = byUid(p.get("uid"));
                return a == null ? fail("failed") : reservations(a);
            }
            case "getMonthlyBookingDays": {
                Monthly m = find(data.monthlies, x -> x.id.equals(p.get("stop_passenger_id")));
                if (m == null) return fail("failed");
                List<Map<String, String>> days = new ArrayList<>();
                for (Booking b : data.bookings) {
                    if (!m.id.equals(b.groupId)) continue;
                    Map<String, String> day = new LinkedHashMap<>();
                    day.put("tripeveryday_id", b.runId);
                    day.put("stop_passenger_id", b.id);
                    day.put("company_id", trip(m.tripId).company_id);
                    day.put("date", runDate(b.runId).toString());
                    days.add(day);
                }
                days.sort((a, b) -> a.get("date").compareTo(b.get("date")));
                return envelope(days);
            }
            case "DeleteStopPassenger":
                return cancel(p.get("stop_id"));
            case "updateReservation":
                return changeBooking(p);
            case "getNews": {
                Account a = byUid(p.get("pid"));
                if (a == null) return fail("failed");
                List<Map<String, String>> news = new ArrayList<>();
                for (Company c : data.companies) {
                    if (!c.domain.equals(domain(a.email)) && !"1".equals(a.favourites.get(c.id))) continue;
                    for (Map<String, String> n : c.news) {
                        Map<String, String> item = new LinkedHashMap<>(n);
                        item.put("company_id", c.id);
                        item.put("company_name", c.name);
                        item.put("color", c.color);
                        item.put("logo", logoUrl(c));
                        news.add(item);
                    }
                }
                news.sort((x, y) -> y.get("created").compareTo(x.get("created")));
                int start = Integer.parseInt(p.getOrDefault("start", "0"));
                int end = Math.min(news.size(), start + Integer.parseInt(p.getOrDefault("limit", "10")));
                return start >= end ? fail("No news available") : envelope(news.subList(start, end));
            }
            case "message": {
                if (company(p.get("company_id")) == null || p.getOrDefault("message", "").isEmpty()) return fail("failed");
                data.messages.add(new HashMap<>(p));
                return ok();
            }
            case "getAllCompanies":
                return data.companies.stream().map(this::companyJson).collect(Collectors.toList());
            case "getAllFavouriteCompanies": {
                Account a = byUid(p.get("pid"));
                if (a == null) return fail("failed");
                List<Map<String, Object>> favourites = new ArrayList<>();
                a.favourites.forEach((id, status) -> {
                    Map<String, Object> m = companyJson(company(id));
                    m.put("status", status);
                    m.put("p_id", a.uid);
                    favourites.add(m);
                });
                return envelope(favourites);
            }
            case "addFavourite": {
                Account a = byUid(p.get("pid"));
                boolean added = false;
                for (String id : p.getOrDefault("company_ids", "").split(",")) {
                    if (a != null && company(id) != null && !a.favourites.containsKey(id)) {
                        a.favourites.put(id, "0");
                        added = true;
                    }
                }
                return added ? ok() : fail("Already added");
            }
            case "removeFavourite": {
                Account a = byUid(p.get("pid"));
                return a != null && a.favourites.remove(p.get("cid")) != null ? ok() : fail("failed");
            }
            default:
                return fail("Unknown call " + name);
        }
    }

    /** Books the ticked runs; the reply lists the runs not booked (gone by, full or booked before). */
    public Object reserveDays(Map<String, String> p) {
        Trip t = tripOfStop(p.get("stop_id"));
        List<String> runs = new ArrayList<>();
        for (String id : p.getOrDefault("tripeveryday_id", "").split(",")) {
            if (t != null && id.startsWith(t.trip_id) && runDate(id) != null && runsOn(t, runDate(id))) runs.add(id);
        }
        if (runs.isEmpty()) return fail("No trips available");
        List<String> notBooked = new ArrayList<>();
        int already = 0, full = 0;
        for (String run : runs) {
            if (bookedBy(run, p.get("passenger_id")) != null) {
                already++;
                notBooked.add(run);
            } else if (bookingsOn(run).size() >= t.totalseats) {
                full++;
                notBooked.add(run);
            } else if (runDate(run).isBefore(LocalDate.now())) {
                notBooked.add(run);
            } else {
                book(run, p, null);
            }
        }
        if (already == runs.size()) return fail("Already booked");
        if (notBooked.size() == runs.size() && full > 0) return fail("no seats available");
        Map<String, Object> reply = ok();
        reply.put("response", notBooked);
        return reply;
    }

    /** Books the stop's trip on the given week days (0 is Monday) from today to the month's end. */
    public Object reserveMonth(Map<String, String> p) {
        Trip t = tripOfStop(p.get("stop_id"));
        List<Integer> weekdays = new ArrayList<>();
        for (String day : p.getOrDefault("weekdays", "").split(",")) {
            if (!day.isEmpty()) weekdays.add(Integer.parseInt(day.trim()));
        }
        LocalDate today = LocalDate.now();
        List<String> runs = new ArrayList<>();
        for (LocalDate d = today; t != null && d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            if (runsOn(t, d) && weekdays.contains(d.getDayOfWeek().getValue() - 1)) runs.add(runId(t, d));
        }
        if (runs.isEmpty()) return fail("No trips available");
        String month = today.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
        if (find(data.monthlies, m -> m.tripId.equals(t.trip_id) && m.passengerId.equals(p.get("passenger_id"))
                && m.month.equals(month)) != null) {
            return fail("Already booked");
        }
        runs.removeIf(run -> bookingsOn(run).size() >= t.totalseats || bookedBy(run, p.get("passenger_id")) != null);
        if (runs.isEmpty()) return fail("no seats available");
        Monthly m = new Monthly();
        m.id = newId();
        m.tripId = t.trip_id;
        m.stopId = p.get("stop_id");
        m.passengerId = p.get("passenger_id");
        m.isCash = p.get("is_cash");
        m.month = month;
        data.monthlies.add(m);
        for (String run : runs) book(run, p, m.id);
        return ok();
    }

    /** A day of a booking, or every day to come of a monthly one; a day gone by is "elapsed". */
    public Object cancel(String id) {
        Booking booking = find(data.bookings, b -> b.id.equals(id));
        if (booking != null) {
            if (runDate(booking.runId).isBefore(LocalDate.now())) return fail("elapsed");
            data.bookings.remove(booking);
            return ok();
        }
        Monthly m = find(data.monthlies, x -> x.id.equals(id));
        if (m == null) return fail("failed");
        if (!data.bookings.removeIf(b -> m.id.equals(b.groupId) && !runDate(b.runId).isBefore(LocalDate.now()))) {
            return fail("elapsed");
        }
        data.monthlies.remove(m);
        return ok();
    }

    /** Moves a booking (or a monthly booking's days to come) to the new stop, on the chosen run or the same day. */
    public Object changeBooking(Map<String, String> p) {
        String id = p.get("reservation_id");
        Trip t = tripOfStop(p.get("stop_id"));
        Monthly m = find(data.monthlies, x -> x.id.equals(id));
        List<Booking> rows = data.bookings.stream().filter(b -> b.id.equals(id)
                || m != null && m.id.equals(b.groupId) && !runDate(b.runId).isBefore(LocalDate.now())).collect(Collectors.toList());
        if (t == null || rows.isEmpty()) return fail("No trips available");
        Map<Booking, String> moves = new LinkedHashMap<>();
        for (Booking b : rows) {
            String run = p.containsKey("tripeveryday_id") ? p.get("tripeveryday_id") : runId(t, runDate(b.runId));
            LocalDate date = runDate(run);
            if (!run.startsWith(t.trip_id) || date == null || !runsOn(t, date) || date.isBefore(LocalDate.now())) {
                return fail("No trips available");
            }
            Booking other = bookedBy(run, b.passengerId);
            if (other != null && other != b) return fail("Already booked");
            if (!run.equals(b.runId) && bookingsOn(run).size() >= t.totalseats) return fail("no seats available");
            moves.put(b, run);
        }
        moves.forEach((b, run) -> {
            b.runId = run;
            b.stopId = p.get("stop_id");
            b.isCash = p.get("is_cash");
        });
        if (m != null) {
            m.tripId = t.trip_id;
            m.stopId = p.get("stop_id");
        }
        return ok();
    }

    public List<Map<String, Object>> reservations(Account a) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (a == null) return rows;
        for (Booking b : data.bookings) {
            if (!b.passengerId.equals(a.id) || b.groupId != null) continue;
            Map<String, Object> row = reservationJson(b.id, trip(b.runId.substring(0, b.runId.length() - 8)), b.stopId, b.isCash, "0");
            row.put("date", runDate(b.runId).toString());
            row.put("is_active", runDate(b.runId).isBefore(LocalDate.now()) ? "1" : "0");
            rows.add(row);
        }
        for (Monthly m : data.monthlies) {
            if (m.passengerId.equals(a.id)) rows.add(reservationJson(m.id, trip(m.tripId), m.stopId, m.isCash, m.month));
        }
        return rows;
    }

    public Map<String, Object> reservationJson(String id, Trip t, String stopId, String isCash, String month) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("reservation_id", id);
        row.put("trip_title", t.trip_title);
        row.put("month", month);
        row.put("hours", t.hours);
        row.put("is_active", "0");
        row.put("stoptitle", find(t.stops, s -> s.id.equals(stopId)).stoptitle);
        row.put("is_cash", isCash);
        row.put("name", company(t.company_id).name);
        row.put("company_id", t.company_id);
        return row;
    }

    public void book(String run, Map<String, String> p, String groupId) {
        Booking b = new Booking();
        b.id = newId();
        b.runId = run;
        b.stopId = p.get("stop_id");
        b.passengerId = p.get("passenger_id");
        b.isCash = p.get("is_cash");
        b.groupId = groupId;
        data.bookings.add(b);
    }

    /** A run is one trip on one day; its id is the trip's id followed by the date as yyyyMMdd. */
    public static String runId(Trip t, LocalDate date) {
        return t.trip_id + date.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    public static LocalDate runDate(String runId) {
        try {
            return LocalDate.parse(runId.substring(runId.length() - 8), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean runsOn(Trip t, LocalDate date) {
        return t.weekdays.contains(date.getDayOfWeek().getValue() - 1);
    }

    public static List<LocalDate> runDates(Trip t) {
        List<LocalDate> dates = new ArrayList<>();
        for (int i = 0; i < DAYS_AHEAD; i++) {
            if (runsOn(t, LocalDate.now().plusDays(i))) dates.add(LocalDate.now().plusDays(i));
        }
        return dates;
    }

    public static long delayMinutes(Trip t) {
        return t.delay == null || t.delay.isEmpty() ? 0 : LocalTime.parse(t.delay).toSecondOfDay() / 60;
    }

    public Map<String, Object> runJson(Trip t, LocalDate date) {
        String id = runId(t, date);
        List<Booking> booked = bookingsOn(id);
        long cash = booked.stream().filter(b -> "true".equals(b.isCash)).count();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("date", date.toString());
        m.put("tripday", DAY_NAMES[date.getDayOfWeek().getValue() - 1]);
        m.put("hours", t.hours);
        m.put("delay", t.delay);
        m.put("trip_id", t.trip_id);
        m.put("trip_title", t.trip_title);
        m.put("company_id", t.company_id);
        m.put("totalseats", String.valueOf(t.totalseats));
        m.put("busySeats", String.valueOf(booked.size()));
        m.put("freeSeats", t.totalseats - booked.size());
        m.put("cash_count", String.valueOf(cash));
        m.put("qr_count", String.valueOf(booked.size() - cash));
        m.put("driver_id", "1");
        m.put("status", "1");
        m.put("avoid_token", "0");
        return m;
    }

    public Map<String, Object> stopJson(Trip t, Stop s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("stoptitle", s.stoptitle);
        m.put("hours", LocalTime.parse(t.hours).plusMinutes(s.minutes).toString());
        return m;
    }

    public Map<String, Object> companyJson(Company c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("color", c.color);
        m.put("logo", logoUrl(c));
        m.put("created", c.created);
        m.put("disable_reservation", c.disable_reservation);
        return m;
    }

    public Map<String, Object> accountJson(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("id", a.id);
        m.put("firstname", a.firstname);
        m.put("lastname", a.lastname);
        m.put("email", a.email);
        m.put("phone", a.phone);
        m.put("passenger_code", a.passenger_code);
        return m;
    }

    public String logoUrl(Company c) {
        return c.logo.isEmpty() ? "" : baseUrl() + c.logo;
    }

    public List<Booking> bookingsOn(String runId) {
        return data.bookings.stream().filter(b -> b.runId.equals(runId)).collect(Collectors.toList());
    }

    public Booking bookedBy(String runId, String passengerId) {
        return find(data.bookings, b -> b.runId.equals(runId) && b.passengerId.equals(passengerId));
    }

    public Account account(String email) {
        return find(data.passengers, a -> a.email.equalsIgnoreCase(email));
    }

    public Account byUid(String uid) {
        return find(data.passengers, a -> a.uid.equals(uid));
    }

    public Company company(String id) {
        return find(data.companies, c -> c.id.equals(id));
    }

    public Company companyByDomain(String domain) {
        return find(data.companies, c -> c.domain.equalsIgnoreCase(String.valueOf(domain)));
    }

    public Trip trip(String id) {
        return find(data.trips, t -> t.trip_id.equals(id));
    }

    public Trip tripOfStop(String stopId) {
        return find(data.trips, t -> find(t.stops, s -> s.id.equals(stopId)) != null);
    }

    public static String domain(String email) {
        return email.substring(email.indexOf('@') + 1);
    }

    public static <T> T find(List<T> list, java.util.function.Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public void mail(String to, String text) {
        String mail = to + ": " + text;
        System.out.println("[mail] " + mail);
        mails.add(mail);
    }

    public static Map<String, Object> status(boolean status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    public static Map<String, Object> ok() {
        return status(true, "success");
    }

    public static Map<String, Object> fail(String message) {
        return status(false, message);
    }

    public static Map<String, Object> envelope(Object response) {
        Map<String, Object> m = ok();
        m.put("response", response);
        return m;
    }
}
