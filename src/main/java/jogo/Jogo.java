/*
 * Builds the main window, with the Tela game area in the center, a grid of labelled bars and
 * labels below it, and a Jogo menu. Choosing Novo asks for a character, then novoJogo resets the
 * bars, swaps which menu item is enabled, and sets Tela's jogoAtivo and inicial flags. Cancelar
 * Jogo zeroes the life bar and clears jogoAtivo. The bars, labels and menu items are public
 * fields, so other code can read and update them.
 */
package jogo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

//Janela principal: área do jogo, barras, pontos e menu
public class Jogo extends JFrame {

    public Tela jPanelTela;
    public String personagemEscolhido = "tux";
    public JProgressBar jProgressBarVida = new JProgressBar();
    public JProgressBar jProgressBarPoder = new JProgressBar();
    public JProgressBar jProgressBarVelocidade = new JProgressBar();
    public JProgressBar jProgressBarPotenciaCanhao = new JProgressBar();
    /**
     * A JProgressBar built without bounds runs from 0 to 100, so the life value of 100 set in
     * novoJogo fills it. The shield and boss bars use their own maxima.
     */
    public JProgressBar jProgressBarEscudoDeForça = new JProgressBar(0, 499);
    public JProgressBar jProgressBarVidaChefao = new JProgressBar(0, 500);
    public JLabel jLabelPontos = new JLabel("0");
    public JLabel jLabelRecordeMax = new JLabel("0");
    public JMenuItem jMenuItemNovo = new JMenuItem("Novo");
    public JMenuItem jMenuItemCancelarJogo = new JMenuItem("Cancelar Jogo");
    /**
     * Zero rows lets the grid add rows as needed, and four columns fit two label-and-component
     * pairs per row, so eight pairs give four rows.
     */
    private JPanel jPanelPainel = new JPanel(new GridLayout(0, 4, 8, 4));

    public Jogo() {
        super("Tux, Duke e Puffy contra as Joaninhas");
        jPanelTela = new Tela(this);
        //As joaninhas nascem até y = 264 e têm 36 px de altura
        jPanelTela.setPreferredSize(new Dimension(700, 300));

        adicionarAoPainel("Vida", jProgressBarVida);
        adicionarAoPainel("Poder", jProgressBarPoder);
        adicionarAoPainel("Velocidade", jProgressBarVelocidade);
        adicionarAoPainel("Potência do Canhão", jProgressBarPotenciaCanhao);
        adicionarAoPainel("Escudo de Força", jProgressBarEscudoDeForça);
        adicionarAoPainel("Vida do Chefão", jProgressBarVidaChefao);
        adicionarAoPainel("Pontos", jLabelPontos);
        adicionarAoPainel("Recorde", jLabelRecordeMax);

        JMenu jMenuJogo = new JMenu("Jogo");
        jMenuJogo.add(jMenuItemNovo);
        jMenuJogo.add(jMenuItemCancelarJogo);
        JMenuBar jMenuBar = new JMenuBar();
        jMenuBar.add(jMenuJogo);
        setJMenuBar(jMenuBar);
        // Stays disabled until novoJogo starts a round.
        jMenuItemCancelarJogo.setEnabled(false);
        jMenuItemNovo.addActionListener(e -> jMenuItemNovoActionPerformed());
        jMenuItemCancelarJogo.addActionListener(e -> jMenuItemCancelarJogoActionPerformed());

        add(jPanelTela, BorderLayout.CENTER);
        add(jPanelPainel, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setResizable(false);
        // pack sizes the frame from the preferred sizes, so it must run after every component is
        // added and before setLocationRelativeTo(null) centers the frame on screen.
        pack();
        setLocationRelativeTo(null);
    }

    private void adicionarAoPainel(String nome, JComponent componente) {
        jPanelPainel.add(new JLabel(nome + ":"));
        jPanelPainel.add(componente);
    }

    private void jMenuItemNovoActionPerformed() {
        String[] personagens = {"Tux", "Duke", "Puffy"};
        int escolha = JOptionPane.showOptionDialog(this, "Escolha o seu personagem:", "Novo Jogo",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, personagens, personagens[0]);
        // showOptionDialog returns the index of the chosen button, or -1 if the dialog is closed.
        // Picking Duke returns 1, which becomes "duke".
        if (escolha >= 0) {
            novoJogo(personagens[escolha].toLowerCase());
        }
    }

    //Começa uma rodada com o personagem escolhido
    public void novoJogo(String personagem) {
        personagemEscolhido = personagem;
        jProgressBarVida.setValue(100);
        jProgressBarPoder.setValue(0);
        jProgressBarVelocidade.setValue(0);
        jProgressBarPotenciaCanhao.setValue(0);
        jProgressBarEscudoDeForça.setValue(0);
        jProgressBarVidaChefao.setValue(0);
        jLabelPontos.setText("0");
        // While a round runs, Novo is disabled and Cancelar is enabled, so a second round can't be
        // started on top of the first.
        jMenuItemNovo.setEnabled(false);
        jMenuItemCancelarJogo.setEnabled(true);
        jPanelTela.jogoAtivo = true;
        jPanelTela.inicial = true;
        jPanelTela.repaint();
        // Gives the game area the focus back after the menu dialog closes.
        jPanelTela.requestFocusInWindow();
    }

    //Termina o jogo como quando a vida chega a 0
    private void jMenuItemCancelarJogoActionPerformed() {
        jProgressBarVida.setValue(0);
        jPanelTela.jogoAtivo = false;
    }

    public static void main(String[] args) {
        // Builds and shows the frame on the Swing event thread.
        SwingUtilities.invokeLater(() -> new Jogo().setVisible(true));
    }
}
