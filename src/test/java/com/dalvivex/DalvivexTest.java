/*
 * End-to-end tests that run a real server inside the test process and drive the Swing windows
 * through their private fields. Before each test the server is initialized with its departments
 * file in a fresh temporary folder, and an accept loop hands each loopback connection to its own
 * Service thread. After each test the listening socket is closed and every frame is disposed.
 * Protocol helpers send requests the way a client does and fail the test when no answer comes
 * back. Window helpers find components by field name through reflection and run each step on the
 * event thread, then wait for the events that step queued, so the assertions see their effects.
 */
package com.dalvivex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the server as Server.main does (InitializeServer, then a Service a connection),
// on a free loopback port, with Departments.data in a temporary folder, and drives the windows under X.
class DalvivexTest {
    @TempDir
    Path dir;
    ServerSocket server_socket;

    @BeforeEach
    void startServer() throws IOException {
        // The file name must be set before InitializeServer, so that each test reads and writes
        // its departments only in its own temporary folder.
        Server.DEPARTMENTS_FILENAME = dir.resolve("Departments.data").toString();
        Server.InitializeServer();
        // Port 0 lets the system pick a free port, with a backlog of 50, and binding only to
        // loopback keeps the server off the network.
        server_socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepter = new Thread(() -> {
            try {
                while (true) new Service(server_socket.accept()).start();
            } catch (IOException e) {
                // the test is over
            }
        });
        // The thread is a daemon so that a blocked accept does not keep the process alive; closing
        // the socket in stopServer makes accept throw, which ends the loop.
        accepter.setDaemon(true);
        accepter.start();
    }

    @AfterEach
    void stopServer() throws Exception {
        server_socket.close();
        // Disposes every frame, including those opened by button handlers, so that no window lasts
        // into the next test.
        onEdt(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
    }

    // ----- the protocol, as a client sends it
    ServiceRequest connection() throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), server_socket.getLocalPort());
        socket.setSoTimeout(10000); // a refused request fails the test instead of hanging it
        // The output stream is built first because each ObjectInputStream constructor blocks until
        // it reads the other side's stream header; if both sides built their input first, they
        // would wait on each other.
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        return new ServiceRequest(out, new ObjectInputStream(socket.getInputStream()));
    }

    /**
     * Each call through this overload opens a new connection for its single request.
     */
    Message send(Message request, String service_type) throws IOException {
        return send(connection(), request, service_type);
    }

    static Message send(ServiceRequest connection, Message request, String service_type) {
        // The service type is set on the request itself, and then the helper waits for exactly one
        // reply.
        request.setServiceType(service_type);
        Message reply = connection.PerformService(request);
        assertNotNull(reply, service_type + " got no answer");
        return reply;
    }

    /**
     * Fetches the current departments, adds one name and sends the whole object back as the
     * update.
     */
    void addDepartment(String dept) throws IOException {
        Departments depts = (Departments) send(new Departments(), "GET DEPARTMENTS");
        depts.addDepartment(dept);
        send(depts, "UPDATE DEPARTMENTS");
    }

    /**
     * The user id doubles as the display name, and every test account uses the password pw.
     */
    void signUp(String user_id, String dept) throws IOException {
        send(new User(user_id, dept, user_id, "pw"), "CREATE USER ACCOUNT");
    }

    User login(String user_id, String password) throws IOException {
        return (User) send(new User("", "", user_id, password), "LOGIN");
    }

    /**
     * Logs the owner in to get the stored account, adds a group named friends that holds a bare
     * User with only the member's id, and saves the whole account.
     */
    void putInGroup(String owner, String member) throws IOException {
        User user = login(owner, "pw");
        Users users = new Users();
        users.AddUser(new User(member, "", member, ""));
        user.getUserDefinedGroups().add(new UserDefinedGroup("friends", users));
        send(user, "UPDATE USER ACCOUNT");
    }

    void post(String from, String to, String text) throws IOException {
        // The recipients are copied into an ArrayList, which is the list type Post stores.
        Post post = new Post(from, new ArrayList(List.of(to)), text);
        // The post gets its id before it is sent.
        post.setTimeStamp();
        send(post, "NEW POST");
    }

    ArrayList postsFor(String user_id) throws IOException {
        // Logs in to get a fresh copy of the account, then asks for the posts held for that user.
        return ((PostBundle) send(new PostBundle(login(user_id, "pw")), "GET POST")).getBundle();
    }

    // ----- the windows
    interface Action { void run() throws Exception; }

    /**
     * Runs the action on the event thread and waits for it; a checked exception is wrapped in
     * RuntimeException, which invokeAndWait rethrows as InvocationTargetException, so the test
     * fails.
     */
    static void onEdt(Action action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Reads a private field by its name from the window's own class, not from its superclasses;
     * the cast is unchecked and only fails where the value is used.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object window, String name) throws Exception {
        java.lang.reflect.Field f = window.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(window);
    }

    /**
     * Showing the window queues its windowOpened event, and the empty task that follows is only
     * handled after that event, so the window's opening requests have finished before the test
     * goes on.
     */
    static void show(Frame window) throws Exception {
        onEdt(() -> window.setVisible(true));
        onEdt(() -> { }); // windowOpened has run
    }

    static void click(Object window, String name) throws Exception {
        Component c = field(window, name);
        // A synthetic MOUSE_CLICKED at (1,1) with a click count of 1 reaches the listeners
        // registered with addMouseListener; the empty task after it lets anything the handler
        // queued run before the test asserts.
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        onEdt(() -> { });
    }

    static void type(Object window, String name, String text) throws Exception {
        JTextComponent c = field(window, name);
        onEdt(() -> c.setText(text));
    }

    /**
     * Both labels and AWT text areas are accepted; any other field type fails with
     * ClassCastException.
     */
    static String text(Object window, String name) throws Exception {
        Object c = field(window, name);
        return c instanceof JLabel ? ((JLabel) c).getText() : ((TextArea) c).getText();
    }

    /**
     * Flushes the event queue first so that windows opened by a handler are counted, then returns
     * the first visible frame of the given type, or null when there is none.
     */
    static <T extends Frame> T shown(Class<T> type) throws Exception {
        onEdt(() -> { });
        return Arrays.stream(Frame.getFrames()).filter(f -> type.isInstance(f) && f.isVisible())
                .map(type::cast).findFirst().orElse(null);
    }

    /**
     * Calls the focus listeners directly with a null event, so they must not read the event; this
     * avoids depending on the window manager to give focus.
     */
    static void gainFocus(Frame window) throws Exception {
        onEdt(() -> {
            for (WindowFocusListener l : window.getWindowFocusListeners()) l.windowGainedFocus(null);
        });
    }

    // the window's closing handlers, without the EXIT_ON_CLOSE that follows them
    static void closing(Frame window) throws Exception {
        onEdt(() -> {
            // Calling windowClosing on each listener runs the closing handlers without the default
            // close operation that a real closing event would go on to perform.
            for (WindowListener l : window.getWindowListeners()) l.windowClosing(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        });
    }

    DalvivexGui userWindow(String user_id) throws Exception {
        DalvivexGui gui = new DalvivexGui(login(user_id, "pw"), "127.0.0.1", server_socket.getLocalPort());
        show(gui);
        // Waits up to 2 seconds (20 × 100 ms) for real focus, and gainFocus then runs the
        // listeners anyway, so the test goes on even when focus never arrives.
        for (int i = 0; i < 20 && !gui.isFocused(); i++) Thread.sleep(100); // focus rebuilds the groups list
        gainFocus(gui);
        return gui;
    }

    AdminGui adminWindow() throws Exception {
        // The administrator's account is fetched with the ADMIN service type before its window is
        // built.
        User admin = (User) send(new User("", "", "Admin", "password"), "ADMIN");
        AdminGui gui = new AdminGui(admin, "127.0.0.1", server_socket.getLocalPort());
        show(gui);
        return gui;
    }

    loginGUI loginWindow() throws Exception {
        loginGUI login = new loginGUI("127.0.0.1", server_socket.getLocalPort());
        show(login);
        return login;
    }

    static List<String> items(Object window, String name) throws Exception {
        return Arrays.asList(((java.awt.List) field(window, name)).getItems());
    }

    /**
     * Selects an item by its text, found through its position in the list's items.
     */
    static void select(Object window, String name, String item) throws Exception {
        java.awt.List list = field(window, name);
        onEdt(() -> list.select(Arrays.asList(list.getItems()).indexOf(item)));
    }

    // ----- the login window
    @Test
    void userLogsInFromTheLoginWindow() throws Exception {
        signUp("bob", "Math");
        loginGUI login = loginWindow();
        // The group is added only after the login window is open, so the one group checked at the
        // end can only come from the server's login reply.
        putInGroup("bob", "bob");
        type(login, "userIdjTextField", "bob");
        type(login, "passwordjPasswordField", "wrong");
        click(login, "loginjButton");
        assertEquals("Wrong user id or password", text(login, "statusjLabel"));
        // A failed login keeps the login window open.
        assertTrue(login.isDisplayable());

        type(login, "passwordjPasswordField", "pw");
        click(login, "loginjButton");
        // A successful login disposes the login window and opens the user window.
        assertFalse(login.isDisplayable());
        DalvivexGui gui = shown(DalvivexGui.class);
        assertEquals("bob", text(gui, "userIdjLabel"));
        User user = field(gui, "user");
        assertEquals("Math", user.getUserDepartment());
        assertEquals(1, user.getUserDefinedGroups().size());
    }

    @Test
    void administratorLogsInFromTheLoginWindow() throws Exception {
        signUp("bob", "Math");
        // ADMIN refuses an ordinary user, even with the right password.
        assertEquals("FAILURE", send(new User("", "", "bob", "pw"), "ADMIN").getResult());
        loginGUI login = loginWindow();
        type(login, "userIdjTextField", "Admin");
        type(login, "passwordjPasswordField", "password");
        click(login, "loginjButton");
        assertNotNull(shown(AdminGui.class));
        assertNull(shown(DalvivexGui.class));
    }

    @Test
    void signUpFromTheLoginWindow() throws Exception {
        addDepartment("Math");
        loginGUI login = loginWindow();
        JComboBox depts = field(login, "departmentjComboBox");
        assertEquals(1, depts.getItemCount()); // the hidden "" is skipped
        type(login, "namejTextField", "Bob");
        type(login, "newUserIdjTextField", "bob");
        type(login, "newPasswordjPasswordField", "pw");
        click(login, "signUpjButton"); // no department chosen
        assertEquals("Give a user id, a password and a department", text(login, "statusjLabel"));
        // The refused sign-up was never sent, so the account does not exist.
        assertEquals("FAILURE", login("bob", "pw").getResult());

        onEdt(() -> depts.setSelectedIndex(0));
        click(login, "signUpjButton");
        assertEquals("Sign up: SUCCESS", text(login, "statusjLabel"));
        assertEquals("Math", login("bob", "pw").getUserDepartment());
        click(login, "signUpjButton");
        // Signing up the same id a second time fails.
        assertEquals("Sign up: FAILURE", text(login, "statusjLabel"));
    }

    @Test
    void signUpWithAnIdThatExistsAddsNothing() throws Exception {
        signUp("bob", "Math");
        send(new User("Other", "Physics", "bob", "other"), "CREATE USER ACCOUNT");
        assertEquals("FAILURE", login("bob", "other").getResult());
        // A refused sign-up does not create the department it named.
        assertFalse(Server.departments.getDepartments().contains("Physics"));
    }

    // ----- the user window
    @Test
    void userWindowShowsPendingPostsOnce() throws Exception {
        signUp("alice", "Math");
        signUp("bob", "Math");
        putInGroup("alice", "bob");
        post("bob", "alice", "hello alice");
        DalvivexGui gui = userWindow("alice");
        String shown = text(gui, "newPostDisplayjList");
        // The expected text is a bracketed part with no '-' or ']' before " FROM  bob" (two
        // spaces), then "] ", a tab and the text of the post.
        assertTrue(shown.matches("\\[[^-\\]]+ FROM  bob\\] \t hello alice\\s*"), shown);

        click(gui, "refreshjButton");
        // Refresh leaves the display as it was, so a post that is already shown is not shown
        // again.
        assertEquals(shown, text(gui, "newPostDisplayjList"));
    }

    @Test
    void postReachesOnlyWhomTheSenderIsInAGroupOfOrFromAdmin() throws Exception {
        signUp("alice", "Math");
        signUp("bob", "Math");
        signUp("carol", "Math");
        login("alice", "pw"); // logged in twice: the update must leave the new copy only
        putInGroup("alice", "bob");
        post("bob", "alice", "from a friend");
        post("carol", "alice", "from a stranger");
        post("Admin", "alice", "from the administrator");
        ArrayList texts = new ArrayList();
        for (Object p : postsFor("alice")) texts.add(((Post) p).getMessageText());
        // Only the posts from a group member and from Admin reach alice; carol's post is dropped.
        assertEquals(Set.of("from a friend", "from the administrator"), Set.copyOf(texts));
    }

    @Test
    void userPostsANoteToAGroup() throws Exception {
        signUp("alice", "Math");
        signUp("bob", "Math");
        putInGroup("alice", "bob");
        putInGroup("bob", "alice");
        DalvivexGui gui = userWindow("alice");
        assertEquals(List.of("friends"), items(gui, "userGroupjList"));
        select(gui, "userGroupjList", "friends");
        click(gui, "userGroupjList");
        // Clicking the group fills the recipients field with its member ids, each followed by ';'.
        assertEquals("bob;", ((JTextComponent) field(gui, "selUserIDsjTextArea")).getText());

        JTextComponent message = field(gui, "messagejTextArea");
        type(gui, "messagejTextArea", "x".repeat(251));
        // The key-release handler applies the length limit, so 251 typed characters are cut to
        // 250.
        onEdt(() -> message.dispatchEvent(new KeyEvent(message, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_X, 'x')));
        assertEquals(250, message.getText().length());
        type(gui, "messagejTextArea", "hi bob");
        onEdt(() -> message.dispatchEvent(new KeyEvent(message, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_X, 'x')));
        // The counter shows the characters left: 250 − 6 for "hi bob" = 244.
        assertEquals("244", text(gui, "maxCharjLabel"));
        click(gui, "postjButton");
        // The sent post is echoed in the display together with its recipients.
        assertTrue(text(gui, "newPostDisplayjList").contains("TO: bob \r\nhi bob"));
        type(gui, "messagejTextArea", "again");
        click(gui, "userGroupjList");
        click(gui, "postjButton");

        ArrayList posts = postsFor("bob");
        assertEquals(2, posts.size());
        Post first = (Post) posts.get(0), second = (Post) posts.get(1);
        // Two posts sent from the same client within a second still get different ids, because of
        // the post count.
        assertNotEquals(first.getTimeStamp(), second.getTimeStamp());
        assertTrue(first.getTimeStamp().matches("alice-[^-]+"), first.getTimeStamp());
    }

    @Test
    void settingsMakesAGroupThatLoginBringsBack() throws Exception {
        signUp("alice", "Math");
        signUp("bob", "Physics");
        DalvivexGui gui = userWindow("alice");
        click(gui, "settingsjButton");
        Settings settings = shown(Settings.class);
        // Settings lists the users of every department, not only alice's.
        assertEquals(Set.of("alice", "bob"), Set.copyOf(items(settings, "usersjList")));

        select(settings, "usersjList", "bob");
        click(settings, "savejButton");
        assertEquals("Give the group a name", text(settings, "statusjLabel"));
        type(settings, "groupNamejTextField", "friends");
        click(settings, "savejButton");
        assertEquals("Save friends: SUCCESS", text(settings, "statusjLabel"));
        gainFocus(gui);
        // Once the user window regains focus, it shows the group that was saved from Settings.
        assertEquals(List.of("friends"), items(gui, "userGroupjList"));

        type(settings, "groupNamejTextField", "team");
        click(settings, "savejButton");
        ArrayList groups = login("alice", "pw").getUserDefinedGroups();
        // Saving twice appends, and login returns both groups in the order they were saved.
        assertEquals(2, groups.size());
        UserDefinedGroup friends = (UserDefinedGroup) groups.get(0);
        assertEquals("friends", friends.getGroupName());
        assertNotNull(friends.getUsers().getUser("bob"));
        assertEquals("team", ((UserDefinedGroup) groups.get(1)).getGroupName());

        onEdt(() -> settings.dispatchEvent(new WindowEvent(settings, WindowEvent.WINDOW_CLOSING)));
        // Because of HIDE_ON_CLOSE, closing Settings only hides it and leaves the user window
        // open.
        assertFalse(settings.isVisible());
        assertTrue(gui.isDisplayable());
    }

    @Test
    void refreshAfterSettingsShowsWaitingPosts() throws Exception {
        signUp("alice", "Math");
        signUp("bob", "Math");
        putInGroup("alice", "bob");
        DalvivexGui gui = userWindow("alice");
        click(gui, "settingsjButton");
        // The post is made while Settings is open, and refresh in the user window must still fetch
        // it.
        post("bob", "alice", "after settings");
        click(gui, "refreshjButton");
        assertTrue(text(gui, "newPostDisplayjList").contains("after settings"));
    }

    @Test
    void postPanelOpensAndShutsByItsIcon() throws Exception {
        signUp("alice", "Math");
        DalvivexGui gui = userWindow("alice");
        JLabel icon = field(gui, "openShutPostNewjLabel");
        click(gui, "openShutPostNewjLabel");
        // Closing the post panel shrinks the window from 655 to 505 pixels high and switches the
        // icon to open.png; a second click restores both.
        assertEquals(505, gui.getHeight());
        assertTrue(((ImageIcon) icon.getIcon()).getDescription().endsWith("open.png"));
        click(gui, "openShutPostNewjLabel");
        assertEquals(655, gui.getHeight());
        assertTrue(((ImageIcon) icon.getIcon()).getDescription().endsWith("shut.png"));
    }

    // ----- the administrator window
    @Test
    void adminWindowListsDepartmentsAndUsers() throws Exception {
        signUp("bob", "Math");
        signUp("carol", "Physics");
        AdminGui admin = adminWindow();
        // The administrator's hidden "" department is not listed.
        assertEquals(Set.of("Math", "Physics"), Set.copyOf(items(admin, "deptList")));
        assertEquals(Set.of("bob", "carol"), Set.copyOf(items(admin, "userList")));
    }

    @Test
    void departmentsGoAsTheyAreNowAndAGoneClientLeavesTheServerUp() throws Exception {
        ServiceRequest connection = connection();
        send(connection, new Departments(), "GET DEPARTMENTS");
        signUp("bob", "Math");
        // A second request on the same connection sees the department that sign-up created after
        // the first request.
        assertNotNull(((Departments) send(connection, new Departments(), "GET DEPARTMENTS")).getUsers("Math"));

        // This client closes before any reply; sending to it must not stop the server, which still
        // answers a new connection afterwards.
        Socket gone = new Socket(InetAddress.getLoopbackAddress(), server_socket.getLocalPort());
        ObjectOutputStream out = new ObjectOutputStream(gone.getOutputStream());
        gone.close();
        new ServiceGetDepartments(out).ProvideService(new Departments()); // the server process goes on
        assertNotNull(send(new Departments(), "GET DEPARTMENTS"));
    }

    @Test
    void adminWindowWorksOnWhenTheServerDropsTheConnection() throws Exception {
        // A server that accepts one connection, exchanges stream headers and then closes it, used
        // to show that the admin window keeps working without answers.
        try (ServerSocket going = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = going.accept()) {
                    new ObjectOutputStream(s.getOutputStream());
                    new ObjectInputStream(s.getInputStream());
                } catch (IOException e) {
                    // the test is over
                }
            }).start();
            AdminGui admin = new AdminGui(new User("", "", "Admin", "password"), "127.0.0.1", going.getLocalPort());
            show(admin);
            java.awt.TextField name = field(admin, "aDeptTxt");
            onEdt(() -> name.setText("Physics"));
            click(admin, "newDeptBtn");
            // The new department appears in the list even though the server never answers.
            assertEquals(List.of("Physics"), items(admin, "deptList"));
            closing(admin);
        }
    }

    @Test
    void departmentChangesReachTheServerAndItsNextStart() throws Exception {
        addDepartment("Old");
        AdminGui admin = adminWindow();
        java.awt.TextField name = field(admin, "aDeptTxt");
        click(admin, "newDeptBtn"); // an empty name adds nothing
        click(admin, "delDeptBtn"); // nor deletes the administrator's hidden ""
        onEdt(() -> name.setText("Physics"));
        click(admin, "newDeptBtn");
        onEdt(() -> name.setText("Old"));
        click(admin, "delDeptBtn");
        assertEquals(List.of("Physics"), items(admin, "deptList"));
        closing(admin);
        // Closing the admin window sends the changes: the server keeps the hidden "" and Physics,
        // and Old is gone.
        assertEquals(Set.of("", "Physics"), Server.departments.getDepartments());

        // Once the in-memory copy is dropped, the checks below can only pass from what was saved
        // to the file.
        Server.departments = null;
        Server.InitializeServer(); // the next start reads Departments.data back
        assertEquals(Set.of("", "Physics"), Server.departments.getDepartments());
        // The hidden department still holds the Admin account after the reload.
        assertNotNull(Server.departments.getUsers("").getUser("Admin"));
    }

    @Test
    void deletedUserCanNoLongerLogIn() throws Exception {
        signUp("bob", "Math");
        AdminGui admin = adminWindow();
        select(admin, "userList", "bob");
        click(admin, "delUserBtn");
        // The deleted user leaves the list and can no longer log in.
        assertEquals(List.of(), items(admin, "userList"));
        assertEquals("FAILURE", login("bob", "pw").getResult());
    }

    @Test
    void broadcastReachesEveryUser() throws Exception {
        signUp("bob", "Math");
        signUp("carol", "Physics");
        AdminGui admin = adminWindow();
        type(admin, "BroadcastMessageTxt", "meeting at noon");
        click(admin, "postMsgBtn");
        // The server's result is appended to the broadcast text on a new line.
        assertEquals("meeting at noon\nSUCCESS", ((JTextComponent) field(admin, "BroadcastMessageTxt")).getText());
        for (String user_id : new String[] { "bob", "carol" }) {
            // The broadcast is the first waiting post for each user.
            assertEquals("meeting at noon", ((Post) postsFor(user_id).get(0)).getMessageText());
        }
    }
}
