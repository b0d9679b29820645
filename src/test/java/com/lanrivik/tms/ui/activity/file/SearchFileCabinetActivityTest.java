/*
 * Checks that the cabinet search screen, opened from CreateTaskActivity's search button, returns a
 * tapped file as an attachment. First a file is uploaded through FileCabinetModel into folder
 * 项目资料, so the search has something to list. The returned extras are checked, and the url is
 * fetched and compared byte for byte with the local file. The result is then handed back to the
 * task screen, whose attachment list must show it.
 */
package com.lanrivik.tms.ui.activity.file;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.FileInformationSingleResult;
import com.lanrivik.tms.model.filecabinet.FileCabinetModel;
import com.lanrivik.tms.ui.activity.HomeActivity;
import com.lanrivik.tms.ui.activity.task.CreateTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.lanrivik.tms.ui.activity.file.FileCabinetActivityTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchFileCabinetActivityTest extends AppTest {

    @Test
    public void tappingAFileReturnsItAsAttachment() throws Exception {
        HomeActivity home = login(CREATOR);
        // the file to pick, put into 项目资料 the way AddFileActivity does (job 10 tests that screen)
        File local = new File(home.getFilesDir(), "报价.pdf");
        Files.write(local.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        // A one-slot array lets the callback lambda store its result, which a captured local could
        // not, since captured locals must be effectively final. waitFor polls the slot until the
        // upload answers.
        FileInformationSingleResult[] up = new FileInformationSingleResult[1];
        FileCabinetModel.uploadFile(home, local, "C1", "项目资料", r -> up[0] = r);
        waitFor("upload", () -> up[0] != null);

        CreateTaskActivity task = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
        task.findViewById(R.id.search_file).performClick();
        // peek keeps the request intent, which later routes the result back to the task screen.
        Intent request = shadowOf(task).peekNextStartedActivity();
        SearchFileCabinetActivity search = next(task, SearchFileCabinetActivity.class);
        RecyclerView list = search.findViewById(R.id.file);
        tap(list, "项目资料");
        tap(list, "报价.pdf");
        assertTrue(search.isFinishing());
        // The screen reports a picked file with result code 200 rather than RESULT_OK, and the
        // same code is handed back to the caller below.
        assertEquals(200, shadowOf(search).getResultCode());
        Intent data = shadowOf(search).getResultIntent();
        assertEquals("报价.pdf", data.getStringExtra("orginName"));
        assertNotNull(data.getStringExtra("fileCode"));
        // The url path ends in the stored fileName, while orginName keeps the name the user saw.
        assertTrue(data.getStringExtra("url").endsWith("/" + data.getStringExtra("fileName")));
        // Downloading the url must give back exactly the bytes written locally, here the eight
        // bytes of "%PDF-1.4".
        try (InputStream in = new URL(data.getStringExtra("url")).openStream()) {
            assertArrayEquals(Files.readAllBytes(local.toPath()), in.readAllBytes());
        }

        // Reusing the saved request intent lets the task screen match the result to its own
        // request, so the file joins rcv_attach.
        shadowOf(task).receiveResult(request, 200, data);
        waitForText(task.findViewById(R.id.rcv_attach), "报价.pdf");
    }
}
