package com.sylavan.edrivenew.ui.Subject;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.Subject;

/**
 * The Fragment, which will display the subject information
 */
public class SubjectFragment extends Fragment {

    /**
     * The containing view
     */
    private View view;

    /**
     * The subject instance
     */
    private Subject mSubject;

    /**
     * The ListView to hold subject's options.
     */
    private ListView mSubjectOptions;

    /**
     * The media area
     */
    private View mMedia;

    /**
     * The Video view to display the subject's video
     */
    private VideoView mSubjectVideo;

    /**
     * The play button to playe the video
     */
    private ImageView mPlayImage;

    /**
     * The subject's imageView which hold the subject's picture if it has
     */
    private ImageView mSubjectImage;

    /**
     * A callback to notify the containing activity that user has made an answer
     */
    private AnswerCallback mAnswerCallback;

    /**
     * The constructor of this fragment
     * @param subject
     */
    public SubjectFragment(Subject subject){
        mSubject = subject;
    }

    /**
     * The empty constructor used when the system recreates this fragment
     */
    public SubjectFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept, so later onCreateView calls return it and initViews runs only
        // once per fragment instance.
        if(view == null){

            view = inflater.inflate(R.layout.fragment_subject,container,false);

            initViews();
        }
        return view;
    }

    /**
     * Init the views contained in this view
     */
    private void initViews() {

        //the media views are shown only when the subject has a video url or an image path
        if(mSubject != null){

            // The media area appears if either the URL or the image path is non-empty. Both
            // getters must return non-null strings, or isEmpty throws.
            if(!(mSubject.getUrl().isEmpty() && mSubject.getImagepath().isEmpty())){

                mMedia = view.findViewById(R.id.media);

                mMedia.setVisibility(View.VISIBLE);

                // The video view and its play button are always shown together.
                if(!mSubject.getUrl().isEmpty()){

                    mSubjectVideo = (VideoView)view.findViewById(R.id.video);

                    mPlayImage = (ImageView)view.findViewById(R.id.start);

                    mSubjectVideo.setVisibility(View.VISIBLE);

                    mPlayImage.setVisibility(View.VISIBLE);

                }

                if(!mSubject.getImagepath().isEmpty()){

                    mSubjectImage = (ImageView)view.findViewById(R.id.image);

                    mSubjectImage.setVisibility(View.VISIBLE);

                }

            }

        }

    }


    @Override
    public void onAttach(Activity activity) {

        // Throws ClassCastException unless the host activity implements AnswerCallback.
        mAnswerCallback = (AnswerCallback)activity;

        super.onAttach(activity);

    }


}
