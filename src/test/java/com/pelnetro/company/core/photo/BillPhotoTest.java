/*
 * Runs the bill photo flow from the prepare screen through upload, commit and viewing, with the
 * test playing the camera and the upload service. camera writes a real JPEG to the Uri the app put
 * in EXTRA_OUTPUT and answers RESULT_OK. upload then builds BillImgUploadService from the intent
 * the screen started and runs one start command, so a shot is either taken and uploaded together
 * by shoot or left mid-upload. marks reads each grid cell's progress bar and status icon, and rows
 * reads the local records the app keeps in its FinalDb file.
 */
package com.pelnetro.company.core.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.ScanDetailActivity;
import com.pelnetro.company.core.ScanOtherActivity;
import com.pelnetro.company.core.ToTakePhotoActivity;
import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.company.core.photo.service.BillImgUploadService;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Turns off Robolectric's Conscrypt security provider for this class's tests.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BillPhotoTest extends AppTestBase {

	/**
	 * The host's media store: the platform has it scan a target-22 app's file for the camera
	 * (Intent.migrateExtraStreamToClipData) and gives the camera the Uri it answers: here the file's own.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Whatever the method, the path in arg comes back as a file Uri under EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		/**
		 * The other operations answer null or 0.
		 */
		public boolean onCreate() {
			return true;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}
		public String getType(Uri u) {
			return null;
		}
		public Uri insert(Uri u, ContentValues v) {
			return null;
		}
		public int delete(Uri u, String s, String[] a) {
			return 0;
		}
		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void mediaStore() {
		// Registered before each test under MediaStore.AUTHORITY, so calls to that authority reach
		// this provider.
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
	}

	@Test
	public void takeAndUploadPhotos() throws Exception {
		String phone = signIn("C");
		JSONObject bill = bill("", "OTHER", "12.5");
		Activity list = twoPhotos(bill);

		JSONArray imgs = Backend.records(phone, "img");
		// Two images are on the backend, each tied to the bill through scanId.
		assertEquals(2, imgs.size());
		assertEquals(bill.getString("id"), imgs.getJSONObject(0).getString("scanId"));
		assertEquals(bill.getString("id"), imgs.getJSONObject(1).getString("scanId"));
		List<BillImgFileBean> rows = rows(bill);
		assertEquals(2, rows.size());
		for (BillImgFileBean row : rows) {
			// Status 2 is what a local row holds once its upload has succeeded.
			assertEquals(2, row.getStatus());
			assertTrue(row.getKey().startsWith("bill" + bill.getString("id")));
			// Each photo leaves its full file and a .small file beside it.
			assertTrue(new File(row.getPath()).exists() && new File(row.getPath() + ".small").exists());
		}
	}

	@Test
	public void deleteAPhotoAndCommitTheBill() throws Exception {
		String phone = signIn("C");
		JSONObject bill = bill("", "OTHER", "12.5");
		Activity list = twoPhotos(bill);

		GridView grid = (GridView) list.findViewById(R.id.gv_photo);
		// Tapping the first photo opens the editor at 1 of 2.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity edit = follow(list);
		assertEquals("1/2", text(edit, R.id.title));
		// The first entry of imgList is the photo about to be deleted. Its name is kept to check
		// later that the remaining backend image is a different one.
		String gone = JSONArray.fromObject(edit.getIntent().getStringExtra("imgList")).getJSONObject(0).getString("fileName");
		click(edit, R.id.right_box);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		// Idling lets the editor refresh its title after the deletion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/1", text(edit, R.id.title));
		edit.finish();
		// The editor's result is delivered by hand, as returning to the list would deliver it,
		// after which the grid shows one uploaded photo.
		shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("✓", marks(list));

		// Rows are read before committing so their files can still be checked after the commit.
		List<BillImgFileBean> rows = rows(bill);
		click(list, R.id.ly_save);
		waitForToast("操作成功");
		assertTrue(list.isFinishing());
		JSONArray imgs = Backend.records(phone, "img");
		assertEquals(1, imgs.size());
		assertNotEquals(gone, imgs.getJSONObject(0).getString("fileName"));
		// Committing moves the bill's flowStatus to PROCESSING, removes every local row and both
		// files of each, and clears the application's bill number.
		assertEquals("PROCESSING", Backend.records(phone, "bill").getJSONObject(0).getString("flowStatus"));
		assertEquals(0, rows(bill).size());
		for (BillImgFileBean row : rows)
			assertFalse(new File(row.getPath()).exists() || new File(row.getPath() + ".small").exists());
		assertEquals("", EFApplication.getInstance().getBillnum());
	}

	/** A bill deleted elsewhere while photographing: the upload fails, commit is refused, the next visit clears the copy. */
	@Test
	public void failedUploadShowsItsMarkAndIsClearedNextVisit() throws Exception {
		signIn("C");
		JSONObject bill = bill("", "OTHER", "12.5");
		Activity list = photoList(bill);
		shoot(list);
		waitFor(() -> "✓".equals(marks(list)));
		// Deleting the bill on the backend makes the next upload fail.
		postAsUser("/mobile/scan/delete", "id", bill.getString("id"));
		click(list, R.id.ly_takephoto);
		// Only the camera runs here, not the upload service, so the second cell still shows its
		// progress bar.
		camera(list);
		assertEquals("✓…", marks(list));
		GridView grid = (GridView) list.findViewById(R.id.gv_photo);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// A photo that is still uploading can't be opened.
		assertEquals("图片正在上传，请稍候", toast());
		upload(list);
		waitFor(() -> "✓✗".equals(marks(list)));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("图片上传失败，无法查看", toast());
		// Status 3 marks the failed upload.
		assertEquals(3, rows(bill).get(1).getStatus());
		String failed = rows(bill).get(1).getPath();

		click(list, R.id.ly_save);
		// Commit is refused with 单据不存在 and the list stays open.
		waitForToast("单据不存在");
		assertFalse(list.isFinishing());
		// Tapping the failed cell's status icon drops it from the grid.
		grid.getChildAt(1).findViewById(R.id.upload_status).performClick();
		assertEquals("✓", marks(list));

		// Opening the photo list again leaves one row with status 2 and removes the failed file
		// from disk.
		open(PhotoListActivity.class);
		assertEquals(1, rows(bill).size());
		assertEquals(2, rows(bill).get(0).getStatus());
		assertFalse(new File(failed).exists());
		assertTrue(new File(rows(bill).get(0).getPath()).exists());
	}

	@Test
	public void lookAtASavedBillsPhotos() throws Exception {
		signIn("C");
		JSONObject bill = bill("", "OTHER", "12.5");
		Activity list = twoPhotos(bill);
		// Committed through the backend so the bill is viewed as saved.
		postAsUser("/mobile/scan/commit", "scanId", bill.getString("id"));

		Activity scan = open(ScanOtherActivity.class, new Intent().putExtra("id", bill.getString("id")));
		waitFor(() -> scan.findViewById(R.id.view_img).getVisibility() == View.VISIBLE);
		click(scan, R.id.view_img);
		Activity look = follow(scan);
		assertEquals(LookPhotoListActivity.class, look.getClass());
		GridView grid = (GridView) look.findViewById(R.id.gv_photo);
		waitFor(() -> grid.getChildCount() == 2);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity photo = follow(look);
		assertEquals(LookPhotoActivity.class, photo.getClass());
		assertEquals("2/2", text(photo, R.id.title));
		ViewPager pager = (ViewPager) photo.findViewById(R.id.viewpager);
		// Both pages must exist with their progress bars hidden, which means both images finished
		// loading.
		waitFor(() -> pager.getChildCount() == 2 && pager.getChildAt(0).findViewById(R.id.pbar).getVisibility() == View.GONE
				&& pager.getChildAt(1).findViewById(R.id.pbar).getVisibility() == View.GONE);
		// Neither image fell back to the load_failure drawable.
		for (int i = 0; i < 2; i++)
			assertNotEquals(R.drawable.load_failure,
					shadowOf(((ImageView) pager.getChildAt(i).findViewById(R.id.img_photo)).getDrawable()).getCreatedFromResId());
		// Paging back to the first photo updates the title to 1/2.
		pager.setCurrentItem(0, false);
		assertEquals("1/2", text(photo, R.id.title));
	}

	@Test
	public void billsWaitingForPhotosAndSentBackOpenTheirBills() {
		String phone = signIn("C");
		JSONObject pay = bill("EXPENSE", "SF", "30");
		JSONObject other = bill("", "OTHER", "12.5");
		JSONObject income = bill("INCOME", "SS", "20");
		bill("", "OTHER", "8");
		// Two of the four bills are sent back with reasons; the second OTHER bill and the payment
		// are not.
		Backend.reject(phone, other.getString("id"), "照片不清楚");
		Backend.reject(phone, income.getString("id"), "金额不对");

		Activity todo = open(ToTakePhotoActivity.class);
		// Fragment 0 holds the sent-back list.
		ListView rejected = list(todo, 0);
		waitFor(() -> shown(rejected) == 2);
		// Positions count child views: child 2 holds the OTHER bill and child 1 the income.
		assertEquals(other.getString("scanNumber"), text(rejected, 2, R.id.scan_number));
		assertEquals("照片不清楚", text(rejected, 2, R.id.reject_reason));
		rejected.performItemClick(rejected.getChildAt(2), 2, 2);
		Activity scan = follow(todo);
		assertEquals(ScanOtherActivity.class, scan.getClass());
		waitFor(() -> text(scan, R.id.et_amount).startsWith("12.5"));
		// the cashier corrects the bill that was sent back
		type(scan, R.id.et_amount, "15");
		click(scan, R.id.confirm);
		waitForToast("保存成功");
		// The corrected bill is found by id among all of the user's bills.
		for (Object b : Backend.records(phone, "bill"))
			if (((JSONObject) b).getString("id").equals(other.getString("id")))
				assertEquals(15.0, ((JSONObject) b).getDouble("totalAmount"), 0);
		rejected.performItemClick(rejected.getChildAt(1), 1, 1);
		assertEquals("收入详情", text(follow(todo), R.id.title));

		// take_photo switches to fragment 1, the list of bills waiting for photos.
		click(todo, R.id.take_photo);
		ListView waiting = list(todo, 1);
		// Only the payment is listed; the OTHER bill that was never sent back does not appear.
		waitFor(() -> shown(waiting) == 1);
		assertEquals(pay.getString("scanNumber"), text(waiting, 1, R.id.scan_number));
		// An expense shows as negative, so 30 appears as -30.00.
		assertEquals("-30.00", text(waiting, 1, R.id.tv_amount));
		waiting.performItemClick(waiting.getChildAt(1), 1, 1);
		Activity detail = follow(todo);
		assertEquals(ScanDetailActivity.class, detail.getClass());
		assertEquals("支出详情", text(detail, R.id.title));
		waitFor(() -> text(detail, R.id.et_amount).startsWith("30"));
	}

	// ---------------------------------------------------------------- helpers

	/** A bill saved as an entry screen saves it (the data of the answer). */
	private static JSONObject bill(String type, String fromType, String amount) {
		// Every seeded bill gets the same date and remark; an empty type is allowed.
		return JSONObject.fromObject(postAsUser("/mobile/scan", "type", type, "fromType", fromType, "totalAmount", amount,
				"recordTime", "2024-05-06", "remarks", "票")).getJSONObject("data");
	}

	/** After saving, an entry screen opens PhotoPrepareActivity with the bill, which opens the photo list and its camera. */
	private static Activity photoList(JSONObject bill) {
		Activity prepare = open(PhotoPrepareActivity.class,
				new Intent().putExtra("id", bill.getString("id")).putExtra("scanNumber", bill.getString("scanNumber")));
		// PhotoPrepareActivity finishes at once and starts the photo list, which itself starts the
		// camera that camera() answers.
		assertTrue(prepare.isFinishing());
		Activity list = follow(prepare);
		assertEquals(PhotoListActivity.class, list.getClass());
		return list;
	}

	/** Opens the bill's photo list and takes two photos, both uploaded. */
	private static Activity twoPhotos(JSONObject bill) throws Exception {
		Activity list = photoList(bill);
		shoot(list);
		// After the first shot, the camera is started again through ly_takephoto.
		click(list, R.id.ly_takephoto);
		shoot(list);
		// Both cells show ✓ once both uploads are done.
		waitFor(() -> "✓✓".equals(marks(list)));
		return list;
	}

	private static void shoot(Activity list) throws Exception {
		camera(list);
		upload(list);
	}

	/** The camera's part: writes a picture to the file the app asked for and answers RESULT_OK. */
	private static void camera(Activity list) throws Exception {
		Intent camera = started(list);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 1600×1200 RGB image with a filled rectangle gives the app real picture data to read.
		BufferedImage img = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(100, 100, 800, 600);
		// The file is the one named by the EXTRA_OUTPUT Uri the app gave the camera.
		ImageIO.write(img, "jpg", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// No result intent is sent, because with EXTRA_OUTPUT the picture is already in the file.
		shadowOf(list).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The host's part: starts the upload service the screen asked for. */
	private static void upload(Activity list) {
		Intent service = shadowOf(list).getNextStartedService();
		// Runs the service once, with flags 0 and startId 1.
		Robolectric.buildService(BillImgUploadService.class, service).create().startCommand(0, 1);
	}

	/** Each grid item's state as the user sees it: ✓ uploaded, ✗ failed, … uploading. */
	private static String marks(Activity list) {
		GridView grid = (GridView) list.findViewById(R.id.gv_photo);
		// Waits until every adapter item has a child view, so the marks cover every photo.
		waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView mark = (ImageView) grid.getChildAt(i).findViewById(R.id.upload_status);
			if (grid.getChildAt(i).findViewById(R.id.pbar).getVisibility() == View.VISIBLE)
				s.append('…');
			else
				s.append(shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.role_selected ? '✓' : '✗');
		}
		return s.toString();
	}

	private static List<BillImgFileBean> rows(JSONObject bill) {
		// Opens the app's database file and lists the bill's rows ordered by id, so the first shot
		// comes first.
		return FinalDb.createOnFile(EFApplication.getInstance(), SystemConstant.StoreConstant.DB_PATH)
				.findAllByWhere(BillImgFileBean.class, "billnum = '" + bill.getString("id") + "' order by id");
	}

	private static ListView list(Activity todo, int page) {
		FragmentActivity a = (FragmentActivity) todo;
		// Waits until the pager has made both fragments and the one asked for has its view.
		waitFor(() -> a.getSupportFragmentManager().getFragments() != null && a.getSupportFragmentManager().getFragments().size() == 2
				&& a.getSupportFragmentManager().getFragments().get(page).getView() != null);
		return (ListView) a.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.listView);
	}

	private static int shown(ListView list) {
		// Returns -1 while there is no adapter, so a wait for a real count can't match too early.
		// Otherwise it gives the rows minus headers and footers.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(ListView list, int position, int id) {
		// Waits until a child exists at this index, since positions here count child views rather
		// than adapter rows.
		waitFor(() -> list.getChildCount() > position);
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}
}
