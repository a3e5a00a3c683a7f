/*
 * Gives the app one shared entry point to its Retrofit service interfaces, plus a helper that runs
 * their Flowable calls off the main thread. The single HttpApi comes from Instanse(). Each getter
 * builds its service on first use through RetrofitClient with a fixed base address for that server
 * group, then caches it in a field so later calls reuse the same proxy. bindLifeCycle subscribes a
 * call on the io scheduler and delivers results on the Android main thread. When given a lifecycle
 * provider, it also ties the stream to that screen so emissions stop when it is destroyed.
 */
package whty.app.netread.http;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import whty.app.netread.http.service.LoginService;
import whty.app.netread.http.service.LoginTaskService;
import whty.app.netread.http.service.MarkExamTaskService;
import whty.app.netread.http.service.MarkTaskService;
import whty.app.netread.http.service.NetReadService;
import whty.app.netread.http.service.NormalPracticeService;
import whty.app.netread.http.service.ReportCenterService;

public class HttpApi {
    /**
     * Each service stays null until its getter first runs, and is never reset afterwards.
     */
    private NetReadService netReadService;
    private MarkTaskService markTaskService;
    private NormalPracticeService normalPracticeService;
    private LoginTaskService loginTaskService;
    private LoginService loginService;
    private MarkExamTaskService markExamTaskService;
    private ReportCenterService reportCenterService;

    /**
     * Lazy creation: the first call pays for building the service, and every later call returns
     * the cached instance.
     */
    public NormalPracticeService getNormalPracticeService(){
        if(normalPracticeService==null){
            normalPracticeService=createNormalPracticeService();
        }
        return normalPracticeService;
    }

    public NetReadService getNetReadService() {
        if(netReadService==null){
            netReadService=createNetReadService();
        }
        return netReadService;
    }

    public MarkTaskService getMarkTaskService() {
        if(markTaskService==null){
            markTaskService=createMarkTaskService();
        }
        return markTaskService;
    }

    public LoginTaskService getLoginTaskService() {
        if(loginTaskService==null){
            loginTaskService=createLoginTaskService();
        }
        return loginTaskService;
    }

    /**
     * Retrofit resolves the relative paths declared in the interface against this base address,
     * which must end in a slash. NetReadService and MarkTaskService share the same server.
     */
    private NetReadService createNetReadService(){
        return RetrofitClient.getInstanse()
                .initRetrofitModule("http://netread.example:18500/ez/api/mobile/")
                .create(NetReadService.class);
    }

    private MarkTaskService createMarkTaskService(){
        return RetrofitClient.getInstanse()
                .initRetrofitModule("http://netread.example:18500/ez/api/mobile/")
                .create(MarkTaskService.class);
    }

    /**
     * The practice server backs both NormalPracticeService and LoginTaskService.
     */
    private NormalPracticeService createNormalPracticeService(){
        return RetrofitClient.getInstanse()
                .initRetrofitModule("http://practice.example:8080/practice_interface/")
                .create(NormalPracticeService.class);
    }

    private LoginTaskService createLoginTaskService(){
        return RetrofitClient.getInstanse()
                .initRetrofitModule("http://practice.example:8080/practice_interface/")
                .create(LoginTaskService.class);
    }

    /**
     * Holds the single shared instance once Instanse() has created it.
     */
    private static HttpApi httpApi;

    /**
     * Private, so the only way to get an HttpApi is through Instanse().
     */
    private HttpApi(){

    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating their own instance.
     */
    public static HttpApi Instanse() {
        if(httpApi==null){
            synchronized (HttpApi.class){
                if(httpApi==null){
                    httpApi=new HttpApi();
                }
            }
        }
        return httpApi;
    }

    /**
     * Without subscribeOn(io), the network call would run on the subscribing thread, which may be
     * the main thread. Activities end the stream at DESTROY and fragments at their DESTROY event.
     * Any other provider uses bindToLifecycle, which picks the ending event from the provider's
     * current stage. A null provider gets only the thread switching.
     */
    public static <T> Flowable<T> bindLifeCycle(LifecycleProvider lifecycleProvider, Flowable<T> tContext){
        Flowable<T> t = tContext.subscribeOn(Schedulers
                .io())
                .observeOn(AndroidSchedulers.mainThread());
        if(lifecycleProvider!=null){
            if(lifecycleProvider instanceof RxAppCompatActivity){
                return t.compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
            }else if(lifecycleProvider instanceof RxFragment || lifecycleProvider instanceof RxFragment){
                return t.compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY));
            }else {
                return t.compose(lifecycleProvider.bindToLifecycle());
            }
        }
        return t;
    }

    /**
     * For callers that hold the screen as a plain Object. Anything that is not a
     * LifecycleProvider, including null, falls through to thread switching with no lifecycle
     * binding.
     */
    public static <T> Flowable<T> bindLifeCycle(Object o, Flowable<T> tContext){
        if(o!=null && o instanceof LifecycleProvider){
            return bindLifeCycle((LifecycleProvider)o,tContext);
        }
        return tContext.subscribeOn(Schedulers
                .io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public LoginService getLoginService() {
        if(loginService==null){
            loginService=createLoginService();
        }
        return loginService;
    }

    public MarkExamTaskService getMarkExamTaskService() {
        if(markExamTaskService==null){
            markExamTaskService=createMarkExamTaskService();
        }
        return markExamTaskService;
    }

    public ReportCenterService getReportCenterService() {
        if(reportCenterService==null){
            reportCenterService=createReportCenterService();
        }
        return reportCenterService;
    }

    /**
     * ReportCenterService and MarkExamTaskService share one base address, and LoginService uses a
     * sub-path of the same server.
     */
    private ReportCenterService createReportCenterService(){
        return RetrofitClient.getInstanse()
                .initRetrofitModule("http://reportcenter.example:18040/")
                .create(ReportCenterService.class);
    }

    private MarkExamTaskService createMarkExamTaskService(){
        return RetrofitClient.getInstanse()
                .initRetrofitModule("http://reportcenter.example:18040/")
                .create(MarkExamTaskService.class);
    }

    private LoginService createLoginService(){
        return RetrofitClient.getInstanse()
                .initRetrofitModule("http://reportcenter.example:18040/communal-service/")
                .create(LoginService.class);
    }
}
